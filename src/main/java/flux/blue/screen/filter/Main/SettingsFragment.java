/*
 * Shows the app's preference screen and reacts to changes in it. While the fragment is resumed it
 * listens to the screen's SharedPreferences. Any change refreshes the stop-in title. The boot
 * setting turns the boot receiver on or off. The two filter layout settings send an
 * api_service_filter broadcast marked as a setting update.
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
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.utils.AppUtils;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener

{
    private AppSettings profileRepository;
    private CheckBoxPreference startOnBootPref;
    private ListPreference stopInMinPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_setting);
        profileRepository = new AppSettings(getActivity().getApplicationContext());
        // findPreference returns null for a key that is not in the XML, and updateStopInMinTitle
        // would then dereference that null.
        startOnBootPref = (CheckBoxPreference) findPreference("start_on_boot");
        stopInMinPref = (ListPreference) findPreference("stop_in_min_list_preference");
        updateStopInMinTitle();
        MainApplication.sendScreenView(getClass().getName());
    }
    private void updateStopInMinTitle()
    {
        // Puts the selected value into the format string of the title; when no value is chosen,
        // String.format writes null.
        stopInMinPref.setTitle(String.format(getResources().getString(R.string.stop_in_min),stopInMinPref.getValue()));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Runs for every key, not only for the stop-in list.
        updateStopInMinTitle();
        Log.v(toString(),"key"+key);
        switch (key) {
            case "start_on_boot":
                // The checkbox already holds the new value, and the boot receiver is enabled or
                // disabled to match it.
                AppUtils.setBootReceiverEnabled(getActivity().getApplicationContext(),startOnBootPref.isChecked());
                break;
            case "filter_navbar":
            case "filter_fullscreen":
                broadcastSettingUpdate();
                break;
            default:
                break;
        }
    }

    private void broadcastSettingUpdate() {
        Intent intent = new Intent("api_service_filter");
        intent.putExtra("CONTROL_SERVICE", "UPDATE_SETTING");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered here and removed in onPause, so changes made while the fragment is paused are
        // not acted on.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }
}
