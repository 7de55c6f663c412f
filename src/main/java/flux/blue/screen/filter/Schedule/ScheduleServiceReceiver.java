/*
 * Arms and cancels AlarmManager broadcasts that are delivered back to this same receiver, which
 * passes each one to SchedulingService while holding a wake lock. startSchedule sets two daily
 * repeating alarms, start with request code 20000 and end with 20001, each tagged by an extra.
 * scheduleReset sets a one-shot alarm with code 9999. The cancel methods rebuild PendingIntents
 * with the same request code and target class, which is what lets AlarmManager find and remove the
 * alarms. The setter and cancel code pairs must stay equal.
 */
package flux.blue.screen.filter.Schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import flux.blue.screen.filter.Main.FilterConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScheduleServiceReceiver extends WakefulBroadcastReceiver {

    /**
     * This field and the two below hold the system AlarmManager, which is fetched again in every
     * method, so no state carries over between calls or instances.
     */
    private AlarmManager startAlarm;

    private AlarmManager endAlarm;
    private AlarmManager resetAlarm;

    /**
     * Alarm broadcasts arrive here with their extras intact.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Start the service, keeping the device awake while it is launching.
        intent.setClass(context, SchedulingService.class);
        // The wake lock is held until SchedulingService calls completeWakefulIntent on this same
        // intent.
        startWakefulService(context, intent);
    }

    public void scheduleReset(Context context, Calendar calendar) {
        resetAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent resetIntent = new Intent(context, ScheduleServiceReceiver.class);
        // SchedulingService looks for this extra and, when it sees RESET, broadcasts a stop-in
        // reset to the filter service.
        resetIntent.putExtra("STOP_AND_RESET", "RESET");
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with code 9999 take this intent's
        // extras instead of creating a second one.
        PendingIntent servicePendingIntent =
                PendingIntent.getBroadcast(context, 9999, resetIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // One-shot alarm at wall-clock time that wakes the device. Setting it again with the same
        // PendingIntent replaces the earlier alarm.
        resetAlarm.set(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), servicePendingIntent);
    }

    public void cancelReset(Context context) {
        resetAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent resetIntent = new Intent(context, ScheduleServiceReceiver.class);
        resetIntent.putExtra("STOP_AND_RESET", "RESET");
        // Must match scheduleReset's request code and target exactly, or cancel finds nothing to
        // remove.
        PendingIntent servicePendingIntent =
                PendingIntent.getBroadcast(context, 9999, resetIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // A failure to cancel is only logged, so callers never see an exception.
        try {
            resetAlarm.cancel(servicePendingIntent);
            Log.v(toString(), "Cancel start ScheduleResetStopIn");
        } catch (Exception e) {
            Log.e(toString(), "Error start ScheduleResetStopIn " + e.getMessage());
        }
    }

    /**
     * Start/Stop schedule on Calendar.
     */
    public void startSchedule(Context context, Calendar startCal, Calendar endCal) {

        startAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        endAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent startIntent = new Intent(context, ScheduleServiceReceiver.class);
        startIntent.putExtra(FilterConstants.startOrEndKey, FilterConstants.startValue);
        PendingIntent startPendingIntent =
                PendingIntent.getBroadcast(context, 20000, startIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // Repeats every 24 hours from startCal. AlarmManager delivers an alarm whose first time is
        // already past right away.
        startAlarm.setRepeating(AlarmManager.RTC_WAKEUP,
                startCal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, startPendingIntent);

        Intent endIntent = new Intent(context, ScheduleServiceReceiver.class);
        endIntent.putExtra(FilterConstants.startOrEndKey, FilterConstants.endValue);
        PendingIntent endPendingIntent =
                PendingIntent.getBroadcast(context, 20001, endIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // When start and end are the same moment, the end is pushed to second 5 so the stop fires
        // after the start. For example, both at 22:00:00 gives an end of 22:00:05. This changes
        // the caller's endCal object.
        if (startCal.equals(endCal))
            endCal.set(Calendar.SECOND, 5);
        else
            endCal.set(Calendar.SECOND, 0);
        Log.v(toString(), "Start : " + startCal.getTime().toString() +
                "\nEnd : " + endCal.getTime().toString() + " \nIn: " +
                Calendar.getInstance().getTime().toString()
        );
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        endAlarm.setRepeating(AlarmManager.RTC_WAKEUP,
                endCal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, endPendingIntent);
    }

    /**
     * Each cancel has its own try block, so an error on the start alarm still lets the end alarm
     * be cancelled.
     */
    public void cancelSchedule(Context context) {
        startAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        endAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent startIntent = new Intent(context, ScheduleServiceReceiver.class);
        startIntent.putExtra(FilterConstants.startOrEndKey, FilterConstants.startValue);
        PendingIntent servicePendingIntent =
                PendingIntent.getBroadcast(context, 20000, startIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            startAlarm.cancel(servicePendingIntent);
            Log.v(toString(), "Cancel start " + "schedule");
        } catch (Exception e) {
            Log.e(toString(), "Error start " + "schedule" + ' ' + e.getMessage());
        }

        Intent endIntent = new Intent(context, ScheduleServiceReceiver.class);
        endIntent.putExtra(FilterConstants.startOrEndKey, FilterConstants.endValue);
        servicePendingIntent =
                PendingIntent.getBroadcast(context, 20001, endIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            endAlarm.cancel(servicePendingIntent);
            Log.v(toString(), "Cancel end " + "schedule ");
        } catch (Exception e) {
            Log.e(toString(), "Error end " + "schedule " + ' ' + e.getMessage());
        }
    }
}
