/*
 * Helpers for tests that depend on the HTTP client's background work. waitFor polls a condition
 * while draining the main looper so callbacks posted to it run. sync starts the recommendation
 * sync and waits until its list is cached.
 */
package flux.blue.screen.filter.kts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import flux.blue.screen.filter.prefs.AppSettings;

import java.util.concurrent.Callable;

/** Waits for the HTTP client's background thread, running the main looper meanwhile. */
public class ServerCalls {

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks every 50 ms for up to 15 seconds, idling the looper before each check. When time
        // runs out the test fails instead of hanging.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        fail("timed out waiting for the server");
    }

    /** The app's start-up sync against the server (stubs/server/portfolio.json), awaited. */
    public static void sync(final Context context) throws Exception {
        RecommendService.getInstance().maybeSync(context);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sync counts as done once the cached recommend list is non-empty, so a server
                // answering with an empty list would end in the timeout.
                return !new AppSettings(context).getRecommendApp().isEmpty();
            }
        });
    }
}
