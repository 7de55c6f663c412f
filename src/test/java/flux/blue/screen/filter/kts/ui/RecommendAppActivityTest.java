/*
 * Opens the recommended-apps screen once after a sync and once with the server unreachable. The
 * first test reads the adapter directly: it skips view type 1, expects exactly two app ids, then
 * idles the looper and expects a NativeAdManager at position 0. The second test routes HTTPS
 * through an address nothing serves. It then waits for a try-again text and checks that the
 * progress view is gone.
 */
package flux.blue.screen.filter.kts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flux.blue.screen.filter.Advertisement.ads.NativeAdManager;
import flux.blue.screen.filter.Advertisement.recycler.AdRecyclerAdapter;
import flux.blue.screen.filter.R;
import flux.blue.screen.filter.kts.ServerCalls;
import flux.blue.screen.filter.kts.model.RecommendApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RecommendAppActivityTest {

    @Test
    public void listsTheCachedAppsLeavingOutThisAppAndItsGroupWithAnAdSlot() throws Exception {
        // Syncing first means the activity already finds the cached list when it is created.
        ServerCalls.sync(RuntimeEnvironment.getApplication());

        RecommendAppActivity activity = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();

        AdRecyclerAdapter adapter = (AdRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 1 is the ad slot; every other position must hold a RecommendApp.
            if (adapter.getItemViewType(i) != 1) listed.add(((RecommendApp) adapter.getItemAt(i)).getId());
        }
        assertEquals(Arrays.asList("example.night.clock", "example.sleep.sounds"), listed);
        // Position 0 only reads as a NativeAdManager after the main looper has run, so this check
        // follows the idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.getItemAt(0) instanceof NativeAdManager);
    }

    @Test
    public void withTheServerUnreachableOffersToTryAgain() throws Exception {
        // Nothing listens on 127.0.0.2 (the server binds 127.0.0.1): every HTTPS request fails to connect.
        System.setProperty("https.proxyHost", "127.0.0.2");
        // The proxy properties are set before the activity starts, so its first request already
        // uses them. They are cleared in finally so later tests in the same JVM reach the server
        // again.
        System.setProperty("https.proxyPort", "443");
        try {
            final RecommendAppActivity activity = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
            ServerCalls.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The try-again text may sit anywhere under the coordinator layout, so the
                    // whole tree is searched.
                    return findText(activity.findViewById(R.id.coordinator), activity.getString(R.string.try_again));
                }
            });
            assertEquals(View.GONE, activity.findViewById(R.id.progress_recommend_app).getVisibility());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /**
     * Returns true at the first TextView whose text equals text exactly, searching children
     * depth-first.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
