/*
 * Checks three side effects of the preference screen that Setting hosts. open finds the
 * PreferenceFragment placed in android.R.id.content. Each test changes a preference by key and
 * idles the main looper so change listeners have run before the asserts. The stop-in list retitles
 * itself and feeds AppSettings, the start-on-boot box switches BootReceiver's component state, and
 * the navigation-bar box broadcasts an update.
 */
package flux.blue.screen.filter.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.Schedule.BootReceiver;
import flux.blue.screen.filter.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private Setting activity;
    private PreferenceFragment fragment;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Setting.class).setup().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void choosingAnotherStopInValueRetitlesItAndIsWhatTheDrawerReads() {
        ListPreference stopIn = (ListPreference) fragment.findPreference("stop_in_min_list_preference");
        // Before any change, the title shows the value 10 through the stop_in_min string.
        assertEquals(activity.getString(R.string.stop_in_min, "10"), stopIn.getTitle());

        // Setting the string "30" must retitle the entry and make AppSettings return 30 as an int,
        // so the stored list value is read back as minutes.
        stopIn.setValue("30");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.stop_in_min, "30"), stopIn.getTitle());
        assertEquals(30, (int) new AppSettings(activity).getStopInMinutes());
    }

    @Test
    public void startOnBootTurnsBootReceiverOffAndOn() {
        CheckBoxPreference onBoot = (CheckBoxPreference) fragment.findPreference("start_on_boot");
        PackageManager pm = activity.getPackageManager();
        ComponentName boot = new ComponentName(activity, BootReceiver.class);

        // The box is cleared first and then checked, so each assert sees a state the other step
        // changed: disabled after clearing, enabled after checking.
        onBoot.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(boot));

        onBoot.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(boot));
    }

    @Test
    public void navigationBarPreferenceSendsUpdateSetting() {
        ((CheckBoxPreference) fragment.findPreference("filter_navbar")).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();

        boolean sent = false;
        // Scans every broadcast the application sent for one with action api_service_filter whose
        // CONTROL_SERVICE extra is UPDATE_SETTING. Any single match passes.
        for (Intent i : shadowOf(activity.getApplication()).getBroadcastIntents())
            sent |= "api_service_filter".equals(i.getAction()) && "UPDATE_SETTING".equals(i.getStringExtra("CONTROL_SERVICE"));
        assertTrue(sent);
    }
}
