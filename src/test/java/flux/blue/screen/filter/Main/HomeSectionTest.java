/*
 * Drives HomeSection inside a launched BlueScreenFilter, reading its effects from the same
 * FilterPreferences store. The tests cover switching the filter on with and without overlay
 * permission, moving the natural-light seek bar, picking custom start and end times in the radial
 * time picker, and sunset-to-sunrise mode from stored coordinates. Results are checked as stored
 * preferences, started services, broadcasts and schedule alarm trigger times. launch must run
 * before the view and pickTime helpers, because it sets the activity they use.
 */
package flux.blue.screen.filter.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.prefs.FilterPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** HomeSection as the program shows it: the first section of BlueScreenFilter. */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the application, these preferences read the values the section writes, and they are
     * also used to set values before launch.
     */
    private final FilterPreferences prefs = new FilterPreferences(app);
    private BlueScreenFilter activity;

    private HomeSection launch() {
        activity = Robolectric.buildActivity(BlueScreenFilter.class).setup().get();
        // Idling lets the fragment transaction commit, so HomeSection appears in the fragment
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeSection) return (HomeSection) f;
        }
        throw new AssertionError("no HomeSection shown");
    }

    private static View view(HomeSection home, int id) {
        return home.getView().findViewById(id);
    }

    /** Opens the picker behind a time button, sets it and confirms it. */
    private void pickTime(HomeSection home, int button, int hour, int minute) {
        view(home, button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is found by its "timepicker" tag, and it must be showing before it is used.
        TimePickerDialog dialog = (TimePickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("timepicker");
        assertTrue(dialog.getDialog().isShowing());
        RadialPickerLayout picker = (RadialPickerLayout) dialog.getView()
                .findViewById(R.id.time_picker);
        // The time is set on the radial layout and then confirmed with Done, which is what stores
        // the time and sets the alarm.
        picker.setTime(hour, minute);
        dialog.getView().findViewById(R.id.done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Trigger times of the schedule alarms by request code (20000 start, 20001 end). */
    private Map<Integer, Long> scheduleAlarms() {
        Map<Integer, Long> alarms = new HashMap<>();
        ShadowAlarmManager shadow = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadow.getScheduledAlarms()) {
            // Alarms are keyed by request code, so a later alarm with the same code replaces the
            // earlier one in the map.
            alarms.put(shadowOf(alarm.operation).getRequestCode(), alarm.getTriggerAtMs());
        }
        return alarms;
    }

    private static Calendar at(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    @Test
    public void switchingOnWithThePermissionStoresTheFilterOnAndStartsTheService() {
        // With overlay permission granted, switching on can succeed.
        ShadowSettings.setCanDrawOverlays(true);
        HomeSection home = launch();

        view(home, R.id.toggleFilter).performClick();

        assertTrue(prefs.isStatusService());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void switchingOnWithoutThePermissionAsksForItAndFallsBackOffWithNoAlarms() {
        ShadowSettings.setCanDrawOverlays(false);
        // This is the filter-time mode the custom-times test uses to set alarms, so the empty
        // alarm check below is meaningful.
        prefs.setFilterTime(2);
        HomeSection home = launch();
        ToggleButton toggle = (ToggleButton) view(home, R.id.toggleFilter);

        toggle.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dialog_content_pop_up_window),
                shadowOf(dialog).getMessage().toString());
        // Without the permission the toggle returns to off, the preference stays off, no service
        // starts and no alarm is set.
        assertFalse(toggle.isChecked());
        assertFalse(prefs.isStatusService());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(scheduleAlarms().isEmpty());
    }

    @Test
    public void movingASeekBarStoresItsValueAndBroadcastsUpdate() {
        HomeSection home = launch();
        // Broadcasts sent during launch are cleared, so index 0 below is the one the seek bar
        // sends.
        shadowOf(app).clearBroadcastIntents();

        ((SeekBar) view(home, R.id.filter_natural_control)).setProgress(1600);

        // The progress is stored unchanged, e.g. 1600.
        assertEquals(1600, prefs.getFilterNatural());
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("api_service_filter", sent.getAction());
        assertEquals("UPDATE", sent.getStringExtra("CONTROL_SERVICE"));
    }

    @Test
    public void customTimesAreStoredAndSetBothAlarms() {
        ShadowSettings.setCanDrawOverlays(true);
        // Marking the filter as on lets the picked times set the schedule alarms.
        prefs.setStatusService(true);
        prefs.setFilterTime(2);
        HomeSection home = launch();

        pickTime(home, R.id.start_time, 22, 30);
        pickTime(home, R.id.end_time, 6, 15);

        assertEquals(22, prefs.getHourStart());
        assertEquals(30, prefs.getMinuteStart());
        assertEquals(6, prefs.getHourEnd());
        assertEquals(15, prefs.getMinuteEnd());
        Map<Integer, Long> alarms = scheduleAlarms();
        assertEquals(22, at(alarms.get(20000)).get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at(alarms.get(20000)).get(Calendar.MINUTE));
        assertEquals(6, at(alarms.get(20001)).get(Calendar.HOUR_OF_DAY));
        // 22:30 is the start of an overnight window and 06:15 its end, and each alarm keeps its
        // own hour and minute.
        assertEquals(15, at(alarms.get(20001)).get(Calendar.MINUTE));
    }

    @Test
    public void sunsetToSunriseShowsTheDaysTimesAndSetsTheAlarmsFromSunsetToSunrise() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs.setStatusService(true);
        prefs.setFilterTime(1);
        prefs.setLatitude(48.85f);
        prefs.setLongitude(2.35f);

        HomeSection home = launch();

        // The expected times are computed with the same library, the same coordinates written as
        // strings, today's date and the default time zone.
        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(
                new Location("48.85", "2.35"), TimeZone.getDefault());
        Calendar sunset = calculator.getOfficialSunsetCalendarForDate(Calendar.getInstance());
        Calendar sunrise = calculator.getOfficialSunriseCalendarForDate(Calendar.getInstance());
        // The label reads sunset, then "/", then sunrise, each in 12-hour "hh:mm a" form.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        assertEquals(format.format(sunset.getTime()) + "/" + format.format(sunrise.getTime()),
                ((TextView) view(home, R.id.sun_rise_sun_set)).getText().toString());
        Map<Integer, Long> alarms = scheduleAlarms();
        // Times are compared in whole minutes by integer division by 60000, so seconds and
        // milliseconds are ignored.
        assertEquals(sunset.getTimeInMillis() / 60000, alarms.get(20000) / 60000);
        assertEquals(sunrise.getTimeInMillis() / 60000, alarms.get(20001) / 60000);
    }
}
