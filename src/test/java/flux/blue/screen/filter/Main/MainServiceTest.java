/*
 * Runs MainService under Robolectric with the filter set on: service status on, filter 1, colour
 * temperature 2000, alpha 100 and dim 50. Overlays are read as the views added to the window
 * manager, and start and stop announcements as ACTION_START_AND_STOP_SERVICE broadcasts. Control
 * broadcasts on "api_service_filter" drive UPDATE, STOP and STOP_IN. deliverAlarm fires the
 * matching alarm and runs SchedulingService as the system would.
 */
package flux.blue.screen.filter.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import flux.blue.screen.filter.Schedule.ScheduleServiceReceiver;
import flux.blue.screen.filter.Schedule.SchedulingService;
import flux.blue.screen.filter.prefs.FilterPreferences;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    private Application app;
    private FilterPreferences prefs;

    @Before
    public void filterOn() {
        app = RuntimeEnvironment.getApplication();
        prefs = new FilterPreferences(app);
        prefs.setStatusService(true);
        prefs.setStatusFilter(1);
        prefs.setColorTemperature(2000);
        prefs.setAlpha(100);
        prefs.setDim(50);
    }

    private List<View> overlays() {
        // The window manager's shadow lists every view the service has added and not removed.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private static int background(View v) {
        // Both overlay layers are painted with a ColorDrawable, so their colours can be read
        // straight from the background.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private ServiceController<MainService> start() {
        // The service is created and then started with flags 0 and start id 1.
        return Robolectric.buildService(MainService.class).create().startCommand(0, 1);
    }

    private void control(String control, String stopOrReset) {
        Intent intent = new Intent("api_service_filter").putExtra("CONTROL_SERVICE", control);
        // STOP_AND_RESET is added only when given, so plain commands carry just CONTROL_SERVICE.
        if (stopOrReset != null) intent.putExtra("STOP_AND_RESET", stopOrReset);
        app.sendBroadcast(intent);
        // The broadcast reaches the service's receiver only once the main looper runs.
        shadowOf(app.getMainLooper()).idle();
    }

    private String lastAnnounced() {
        String last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("ACTION_START_AND_STOP_SERVICE".equals(i.getAction())) last = i.getStringExtra("START_OR_STOP");
        return last;
    }

    /** Fires the alarm whose intent carries the value, and runs the service it starts, as Android would. */
    private void deliverAlarm(String key, String value) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (value.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra(key)))
                alarms.fireAlarm(alarm);
        shadowOf(app.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SchedulingService.class.getName(), started.getComponent().getClassName());
        // The fired alarm only requests SchedulingService, so the test builds that intent service
        // with the same intent and handles it by hand.
        Robolectric.buildIntentService(SchedulingService.class, started).create().handleIntent();
        shadowOf(app.getMainLooper()).idle();
    }

    @Test
    public void startWithTheFilterOnAddsOnePaintedUntouchableOverlayAndAnnouncesIt() {
        start();

        assertEquals(1, overlays().size());
        View overlay = overlays().get(0);
        // The colour filter is recomputed from the stored settings before getColor, so the
        // expected colour matches what was stored.
        prefs.updateColorFilter();
        // The outer view is black at the dim value, 50, and its first child carries the filter
        // colour.
        assertEquals(Color.argb(50, 0, 0, 0), background(overlay));
        assertEquals(prefs.getColor(), background(((ViewGroup) overlay).getChildAt(0)));
        int flags = ((WindowManager.LayoutParams) overlay.getLayoutParams()).flags;
        int none = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Masking the flags checks that the overlay takes neither touches nor focus, whatever
        // other flags are set.
        assertEquals(none, flags & none);
        assertEquals(FilterConstants.startValue, lastAnnounced());
    }

    @Test
    public void startOutsideTheScheduleShowsNothing() {
        // With the schedule status off, a start adds no overlay.
        prefs.setStatusSchedule(false);
        start();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void updateRepaintsWithTheStoredValues() {
        start();
        // Changing dim to 120 has no effect until UPDATE is sent, after which the outer layer is
        // argb(120, 0, 0, 0).
        prefs.setDim(120);
        control("UPDATE", null);
        assertEquals(Color.argb(120, 0, 0, 0), background(overlays().get(0)));
    }

    @Test
    public void stopRemovesTheOverlayAnnouncesStopAndEndsTheServiceUnlessItsNotificationIsOn() {
        // With notification status 1 the service stops itself on STOP. With status 0, set below,
        // it keeps running.
        prefs.setNotificationStatus(1);
        ServiceController<MainService> service = start();
        control("STOP", null);
        assertTrue(overlays().isEmpty());
        assertEquals("STOP", lastAnnounced());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // The first service is destroyed before the second start, so the two cases do not share an
        // instance.
        service.destroy();
        prefs.setNotificationStatus(0);
        service = start();
        control("STOP", null);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void stopInHidesTheOverlayUntilTheResetAlarm() {
        start();
        // STOP_IN with STOP removes the overlay but does not end the service.
        control("STOP_IN", "STOP");
        assertTrue(overlays().isEmpty());

        Calendar in10 = Calendar.getInstance();
        in10.add(Calendar.MINUTE, 10);
        new ScheduleServiceReceiver().scheduleReset(app, in10);
        // The reset alarm is set 10 minutes ahead but fired at once, so the overlay returns
        // without waiting.
        deliverAlarm("STOP_AND_RESET", "RESET");
        assertEquals(1, overlays().size());
    }

    @Test
    public void theScheduleEndAlarmRemovesTheOverlay() {
        ServiceController<MainService> service = start();
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        // The end is one minute after the start, which gives a schedule window that holds now.
        endCal.add(Calendar.MINUTE, 1);
        new ScheduleServiceReceiver().startSchedule(app, startCal, endCal);

        deliverAlarm(FilterConstants.startOrEndKey, FilterConstants.endValue);

        assertTrue(overlays().isEmpty());
        // The end alarm clears the schedule status and removes the overlay, while the service
        // keeps running.
        assertFalse(prefs.isStatusSchedule());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }
}
