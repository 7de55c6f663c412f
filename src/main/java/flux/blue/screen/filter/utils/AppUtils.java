/*
 * Static helpers for filter profiles, toggling the boot receiver, rating eligibility and turning
 * stack traces into text.
 */
package flux.blue.screen.filter.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import flux.blue.screen.filter.Schedule.BootReceiver;
import flux.blue.screen.filter.model.FilterProfile;
import flux.blue.screen.filter.prefs.AppSettings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

public class AppUtils {

    /**
     * Linear search that matches on packageName only, so a different instance with the same name
     * counts as found; returns -1 when absent or when the list is empty.
     */
    public static int indexOfApp(List<FilterProfile> list, FilterProfile app) {
        int i = 0;
        while (i < list.size()) {
            if (list.get(i).packageName.equals(app.packageName)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public static void setBootReceiverEnabled(Context context, Boolean enabled) {
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        Log.v("Utils", "boot" + enabled);
        if (enabled) {
            // DONT_KILL_APP changes the receiver's state without stopping the running process.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    public static boolean isEligibleForRating(AppSettings settings) {
        // Both conditions must hold: with the flag set, an open count of 4 qualifies and 3 does
        // not.
        return settings.isForceRemoveOpenApp()&&settings.getOpenAppCount()>3;
    }

    public static String stackTraceToString(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // The whole trace, including causes, is printed into the StringWriter and returned as one
        // string.
        return writer.toString();
    }

}
