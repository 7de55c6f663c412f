/*
 * Logs tagged messages with the milliseconds elapsed since the previous log call, sending them to
 * Crashlytics and falling back to logcat when that throws. One lazily created instance shares a
 * static timer, which the first getInstance starts.
 */
package flux.blue.screen.filter.kts;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class BenchMarkLogger {
    public static BenchMarkLogger instance = null;
    private static long timer = 0;

    public static BenchMarkLogger getInstance() {
        if (instance == null) {
            instance = new BenchMarkLogger();
            timer = System.currentTimeMillis();
        }
        return instance;
    }

    public void v(final String nameFile, final String message) {
        final long currentTimer = System.currentTimeMillis();
        try {
            // With the timer at 1000 and the current time at 1250, the message ends in
            // BenchMark-250.
            Crashlytics.log(Log.VERBOSE, "flux.blue.screen.filter", nameFile + ": " + message + ": BenchMark-" + (currentTimer - timer));
        } catch (Exception e) {
            Log.v("flux.blue.screen.filter", nameFile + ": " + message + ": BenchMark-" + (currentTimer - timer));
        }
        // The timer is reset after the log call, so time spent logging is left out of the next
        // interval.
        timer = System.currentTimeMillis();
    }

    /**
     * Same as v, but at error level.
     */
    public void e(final String nameFile, final String message) {
        final long currentTimer = System.currentTimeMillis();
        try {
            Crashlytics.log(Log.ERROR, "flux.blue.screen.filter", nameFile + ": " + message + ": BenchMark-" + (currentTimer - timer));
        } catch (Exception e) {
            Log.e("flux.blue.screen.filter", nameFile + ": " + message + ": BenchMark-" + (currentTimer - timer));
        }
        timer = System.currentTimeMillis();
    }

    /**
     * Same as v, but at debug level.
     */
    public void d(final String nameFile, final String message) {
        final long currentTimer = System.currentTimeMillis();
        try {
            Crashlytics.log(Log.DEBUG, "flux.blue.screen.filter", nameFile + ": " + message + ": BenchMark-" + (currentTimer - timer));
        } catch (Exception e) {
            Log.d("flux.blue.screen.filter", nameFile + ": " + message + ": BenchMark-" + (currentTimer - timer));
        }
        timer = System.currentTimeMillis();
    }
}
