/*
 * Robolectric tests of the main BlueScreenFilter activity and its navigation drawer. Each test
 * gets a freshly set-up activity and a shadow of its AlarmManager from launch. Launching lists the
 * stored profiles as drawer account rows and shows HomeSection. Choosing a profile makes it
 * current, stops MainService and sets the toolbar subtitle to "name - label". The Exit, stop-in,
 * About and Rate us entries are clicked as a finger would, and their effects are read from shadows
 * of the activity, the alarm manager, the broadcasts and the package manager.
 */
package flux.blue.screen.filter.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.Schedule.ScheduleServiceReceiver;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.prefs.FilterPreferences;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BlueScreenFilterTest {

    private BlueScreenFilter activity;
    /**
     * This shadow lets tests count and inspect the alarms the activity sets or cancels.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(BlueScreenFilter.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private ViewGroup accounts() {
        // The drawer_accounts container holds one row per stored profile, in profile order.
        return (ViewGroup) activity.findViewById(R.id.drawer_accounts);
    }

    private static String title(android.view.View row) {
        return ((TextView) row.findViewById(R.id.section_text)).getText().toString();
    }

    /** Clicks a drawer row as a finger would, through the row inside its ripple. */
    private void click(android.view.View row) {
        ((ViewGroup) row).getChildAt(0).performClick();
        // Clicks post their work to the main looper, so idling runs it before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickEntry(int titleId) {
        // Entries are looked up by their displayed string, so the tests follow the resource text.
        click(activity.getSectionByTitle(activity.getString(titleId)).getView());
    }

    @Test
    public void launchListsTheProfilesAsAccountsAndShowsTheFilterScreen() {
        assertEquals(2, accounts().getChildCount());
        assertEquals("Default", title(accounts().getChildAt(0)));
        assertEquals("Bed reading", title(accounts().getChildAt(1)));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.drawer_content) instanceof HomeSection);
        // The subtitle joins the profile name and its label with " - ".
        assertEquals("Default - reduce eye strain", activity.getToolbar().getSubtitle().toString());
    }

    @Test
    public void choosingTheOtherProfileStopsTheFilterMakesItCurrentAndRetitlesTheBar() {
        // Marking the service as running gives the profile switch a running filter to stop.
        new FilterPreferences(activity).setStatusService(true);
        click(accounts().getChildAt(1));

        // The profile's packageName field holds the profile's name.
        assertEquals("Bed reading", new AppSettings(activity).getCurrentProfile().packageName);
        assertEquals("Bed reading - for healthy sleep", activity.getToolbar().getSubtitle().toString());
        assertEquals(MainService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void exitStopsTheServiceCancelsScheduleAndResetAndFinishes() {
        ScheduleServiceReceiver receiver = new ScheduleServiceReceiver();
        receiver.startSchedule(activity, Calendar.getInstance(), Calendar.getInstance());
        receiver.scheduleReset(activity, Calendar.getInstance());
        // Starting a schedule and setting a reset together register three alarms, and Exit must
        // cancel all of them.
        assertEquals(3, alarms.getScheduledAlarms().size());

        clickEntry(R.string.exit);

        assertEquals(MainService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // After Exit no alarm is left: neither the two schedule alarms nor the reset alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopInStopsTheFilterAndSetsTheResetAlarmTheStoredMinutesAhead() {
        // The expected trigger time is taken before the click: 10 minutes is 600000 ms. The 2000
        // ms tolerance at the end covers the time spent between this line and the alarm being set.
        long expected = System.currentTimeMillis() + 10 * 60000L;
        click(activity.getSectionByTitle(activity.getString(R.string.stop_in_min, "10")).getView());

        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The stop broadcast is the last one sent, so earlier broadcasts from launch are ignored.
        Intent stop = sent.get(sent.size() - 1);
        assertEquals("STOP_IN", stop.getStringExtra("CONTROL_SERVICE"));
        assertEquals("STOP", stop.getStringExtra("STOP_AND_RESET"));
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(1, set.size());
        // The single alarm left is the reset alarm, read from the intent saved in its
        // PendingIntent.
        assertEquals("RESET", shadowOf(set.get(0).operation).getSavedIntent().getStringExtra("STOP_AND_RESET"));
        assertEquals(expected, set.get(0).triggerAtTime, 2000);
    }

    @Test
    public void aboutOpensTheOpenSourceLibrariesScreen() {
        clickEntry(R.string.about);

        assertEquals(OpenSourceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateUsWithoutAStoreAppOpensTheWebStore() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent. The store app intent therefore fails, and the activity has
        // to fall back to the web intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=flux.blue.screen.filter"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Only the web store URL resolves, to a made-up browser, so only the fallback can start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        clickEntry(R.string.rate_us);

        // Only the data Uri is compared, so the test does not depend on which component handles
        // it.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
