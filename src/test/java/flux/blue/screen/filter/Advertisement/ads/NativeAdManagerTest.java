/*
 * Tests what the ad code does when no network delivers an ad. NativeAdManager reports to its
 * listener with a null manager and false, unless AppSettings holds a recommended app. In that case
 * it reports itself with true, shows that app's title and records the app id among the ad ids. A
 * second test counts how many fetches the list adapter's ad cache logs when every load fails.
 */
package flux.blue.screen.filter.Advertisement.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import flux.blue.screen.filter.Advertisement.recycler.AdRecyclerAdapter;
import flux.blue.screen.filter.R;
import flux.blue.screen.filter.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    @Test
    public void whenEveryNetworkFailsTheSlotFallsBackToTheRecommendedAppOrReportsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Each callback appends the manager and then the success flag, so index 0 holds the
        // manager and index 1 the flag for the single callback each load expects.
        final List<Object> results = new ArrayList<>();
        NativeAdManager.NativeAdLoadListener listener = new NativeAdManager.NativeAdLoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdManager manager, boolean success) {
                results.add(manager);
                results.add(success);
            }
        };

        new NativeAdManager(app).setListener(listener).load();
        // Loading finishes through work posted to the main looper, so the looper is idled before
        // the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(results.get(0));
        assertFalse((Boolean) results.get(1));

        // The stored list is JSON with one recommended app, and that app becomes the fallback for
        // the second load.
        new AppSettings(app).setRecommendApp("[{\"id\":\"com.example.other\",\"title\":\"Other app\",\"newApp\":true}]");
        // Clearing the list keeps the indices of the second callback at 0 and 1.
        results.clear();
        NativeAdManager manager = new NativeAdManager(app).setListener(listener);
        manager.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(manager, results.get(0));
        assertTrue((Boolean) results.get(1));
        View view = manager.getView();
        assertEquals("Other app", ((TextView) view.findViewById(R.id.title)).getText().toString());
        // Showing the recommended app adds its id, here "com.example.other", to the stored ad ids.
        assertTrue(new AppSettings(app).getAdIds().contains("com.example.other"));
    }

    @Test
    public void theListAdCacheLoadsAgainAfterAFailureUpToFourTimes() {
        new AdRecyclerAdapter(RuntimeEnvironment.getApplication());
        // Idling runs every posted load and retry, so all fetch attempts are logged before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();

        int fetches = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("flux.blue.screen.filter")) {
            // Each log line ending with the fetch message counts as one attempt. Four lines means
            // four loads in all while every one of them fails.
            if (item.msg.endsWith("PrefetchAdCache: Fetching Ad now")) fetches++;
        }
        assertEquals(4, fetches);
    }
}
