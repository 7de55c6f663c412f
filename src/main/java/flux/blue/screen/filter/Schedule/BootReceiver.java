/*
 * On boot, restarts MainService and re-arms the filter schedule from the saved settings, but only
 * while the service-focus setting is on. FilterPreferences reads the current profile's store.
 * MainService is started when the notification status is 0. It is also started when the service
 * was left running, the filter time is 0 and the notification status is non-zero.
 * ScheduleController.update() then runs whenever the service was left running.
 */
package flux.blue.screen.filter.Schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import flux.blue.screen.filter.Main.MainService;
import flux.blue.screen.filter.utils.ScheduleController;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.prefs.FilterPreferences;

/**
 * Restores the filter service and its schedule after the device has booted.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(toString(), "BootReceiver");
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            FilterPreferences pf = new FilterPreferences(context);
            AppSettings settings = new AppSettings(context);
            if (settings.isServiceFocus()) {
                // This branch and the one inside the status-service check split on notification
                // status being 0 or not, so MainService is started at most once per boot.
                if (pf.getNotificationStatus() == 0) {
                    // start service (thong bao)
                    Intent serviceIntent = new Intent(context, MainService.class);
                    context.startService(serviceIntent);
                }
                if (pf.isStatusService()) {
                    if (pf.getFilterTime() == 0 && pf.getNotificationStatus() != 0) {
                        // start service (thong bao)
                        Intent serviceIntent = new Intent(context, MainService.class);
                        context.startService(serviceIntent);
                    }
                    // The schedule is rebuilt only when the stored service status is true;
                    // otherwise no alarms are re-armed after boot.
                    ScheduleController controller = new ScheduleController(context);
                    controller.update();
                }
            }
        }
    }
}
