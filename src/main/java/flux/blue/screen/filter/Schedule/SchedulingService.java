/*
 * Handles, on the IntentService worker thread, each alarm that ScheduleServiceReceiver forwards. A
 * start value marks the schedule and service active and starts MainService. An end value clears
 * the schedule flag and broadcasts an "api_service_filter" stop request. A RESET extra broadcasts
 * a stop-in reset. Finally the receiver's wake lock is released.
 */
package flux.blue.screen.filter.Schedule;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import flux.blue.screen.filter.Main.FilterConstants;
import flux.blue.screen.filter.Main.MainService;
import flux.blue.screen.filter.prefs.FilterPreferences;

public class SchedulingService extends IntentService {
    public SchedulingService() {
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String startOrEnd = intent.getStringExtra(FilterConstants.startOrEndKey);
        Log.v(toString(), "Scheduling service @ " + startOrEnd);
        FilterPreferences pf = new FilterPreferences(this);
        if (FilterConstants.startValue.equals(startOrEnd)) {//nêu là start -> bat dau
            pf.setStatusSchedule(true);
            Intent startMainService = new Intent(this, MainService.class);
            Log.v(toString(), "start filter in SchedulingService");
            pf.setStatusService(true);
            startService(startMainService);
        } else if (FilterConstants.endValue.equals(startOrEnd)) {
            pf.setStatusSchedule(false);
            Log.v(toString(), "stop filter in SchedulingService");
            Intent stopMainService = new Intent("api_service_filter");
            stopMainService.putExtra("CONTROL_SERVICE", "STOP_FILTER_SCHEDULE");
            sendBroadcast(stopMainService);
        }
        // This check is independent of the start/end branch; reset alarms carry no start/end
        // extra, so they reach only this block.
        if ("RESET".equals(intent.getStringExtra("STOP_AND_RESET"))) {
            Intent stopMainService = new Intent("api_service_filter");
            stopMainService.putExtra("CONTROL_SERVICE", "STOP_IN");
            stopMainService.putExtra("STOP_AND_RESET", "RESET");
            Log.v(toString(), "reset stop in filter in SchedulingService");
            sendBroadcast(stopMainService);
        }
        // Must stay last and run for every intent, or the wake lock taken by startWakefulService
        // is never released.
        ScheduleServiceReceiver.completeWakefulIntent(intent);
    }
}
