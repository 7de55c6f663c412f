package flux.blue.screen.filter.kts;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Each level tries Crashlytics.log and falls back to android.util.Log under the package tag if
 * that call throws; messages read "tag: msg".
 */
public class Logger {
    public static void verbose(String tag, String msg) {
        try {
            Crashlytics.log(Log.VERBOSE, "flux.blue.screen.filter", tag + ": " + msg);
        } catch (Exception e) {
            Log.v("flux.blue.screen.filter", tag + ": " + msg);
        }
    }

    public static void error(String tag, String msg) {
        try {
            Crashlytics.log(Log.ERROR, "flux.blue.screen.filter", tag + ": " + msg);
        } catch (Exception e) {
            Log.e("flux.blue.screen.filter", tag + ": " + msg);
        }
    }

    public static void info(String tag, String msg) {
        try {
            Crashlytics.log(Log.INFO, "flux.blue.screen.filter", tag + ": " + msg);
        } catch (Exception e) {
            Log.i("flux.blue.screen.filter", tag + ": " + msg);
        }
    }
}
