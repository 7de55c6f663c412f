/*
 * Checks that the open-source screen ends up listing four named libraries. The test starts the
 * activity and then polls. Each round sleeps, drains the main looper, forces a 480 by 6000 pixel
 * layout of the card list so its rows get bound, and collects every TextView text through the
 * recursive texts helper. Polling stops once all four names are present or after 50 rounds.
 */
package flux.blue.screen.filter.Main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flux.blue.screen.filter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenSourceActivityTest {

    /**
     * Depth-first walk that appends the text of each TextView under v. A TextView is matched
     * before the ViewGroup check, so the walk never looks inside it.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void listsTheFourLibrariesItNames() throws Exception {
        OpenSourceActivity activity = Robolectric.buildActivity(OpenSourceActivity.class).setup().visible().get();
        List<String> wanted = List.of("DateTimePicker", "SunriseSunsetCalculator", "ACRA", "MaterialNavigationDrawer");
        List<String> shown = new ArrayList<>();
        // LibsFragment gathers the libraries on a background task and posts the list back.
        for (int i = 0; i < 50 && !shown.containsAll(wanted); i++) {
            // Fifty rounds of at least 100 ms give the background task roughly five seconds before
            // the assertion is reached.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.cardListView);
            // A RecyclerView only creates child views when it is measured and laid out. The tall
            // 6000-pixel height lets every row bind in one pass instead of only those fitting a
            // phone-sized window.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 6000);
            // Clearing each round stops texts from earlier layouts from piling up as duplicates.
            shown.clear();
            texts(list, shown);
        }
        // The collected texts are the failure message, so a failing run shows what was actually on
        // screen.
        assertTrue(shown.toString(), shown.containsAll(wanted));
    }
}
