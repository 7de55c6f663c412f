/*
 * Shows the settings screen from an XML resource and reacts to preference changes while the
 * fragment is resumed. The listener is registered in onResume and removed in onPause, so changes
 * made while it is paused are not handled here. Every change refreshes the stop-time title.
 * Fullscreen and navbar changes are sent as a broadcast with action API_SERVICE and an
 * UPDATE_SETTING control extra. The start-on-boot change is passed to Utils.startOnBoot.
 */
package flux.blue.screen.filter.Main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.util.Log;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.SharedPreferences.SharedPreferencesApplication;
import flux.blue.screen.filter.Utils.Utils;

public class SettingPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private SharedPreferencesApplication sharedPrefs;
    private CheckBoxPreference startOnBoot;
    private ListPreference timeStop;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_setting);
        sharedPrefs = new SharedPreferencesApplication(getActivity().getApplicationContext());
        startOnBoot = (CheckBoxPreference) findPreference(Constants.START_ON_BOOT);

        timeStop = (ListPreference) findPreference(Constants.STOP_IN_MIN_LIST_PREFERENCE);
        // Sets the title once at creation, because the listener does not run until a value
        // changes.
        updateSummary();
        MainApplication.sendScreenView(this.getClass().getName());

    }

    private void updateSummary() {
        // Inserts the list's current value into the stop_in_min format string, so the title shows
        // the chosen value. It needs timeStop, which is looked up in onCreate before the first
        // call.
        timeStop.setTitle(String.format(getResources().getString(R.string.stop_in_min), timeStop.getValue()));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for every changed key, before the switch, not only for the stop-time list.
        updateSummary();
        Log.v(this.toString(), "key" + key);
        switch (key) {
            case Constants.FILTER_FULLSCREEN:
                sendBroadcast();
                break;
            case Constants.FILTER_NAVBAR:
                sendBroadcast();
                break;
            case Constants.START_ON_BOOT:
                // Passes the new checked state, read from the checkbox preference cached in
                // onCreate.
                Utils.startOnBoot(getActivity().getApplicationContext(),startOnBoot.isChecked());
                break;
            default:
                break;
        }
    }

    private void sendBroadcast() {
        Intent intent = new Intent(Constants.API_SERVICE);
        intent.putExtra(Constants.CONTROL_SERVICE, Constants.UPDATE_SETTING);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

}
