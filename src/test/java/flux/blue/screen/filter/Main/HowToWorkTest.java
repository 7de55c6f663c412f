/*
 * Tests the HowToWork screen. It shows its help text on opening. With ad choice 1, its banner
 * chain tries Admob, then Facebook, then StartApp, logging each failure in that order, and hides
 * the empty container. An Admob unit id of "banned" is skipped with its own log line. bannerLog
 * reads the BannerAds lines logged under the app tag for this screen, with their prefix removed.
 */
package flux.blue.screen.filter.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.prefs.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HowToWorkTest {

    @Test
    public void opensShowingItsHelpText() {
        HowToWork activity = Robolectric.buildActivity(HowToWork.class).setup().get();

        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the help string, ignoring case.
        // Exactly one view must match, and it must be on screen.
        activity.findViewById(android.R.id.content).findViewsWithText(found,
                activity.getString(R.string.how_to_work_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }

    @Test
    public void bannerWithAdmobFirstTriesAdmobFacebookThenStartAppAndHidesItsContainer() {
        // The ad choice is set before the activity is built, so the banner chain reads it on
        // creation.
        new AppSettings(RuntimeEnvironment.getApplication()).setChooseAd(1);

        HowToWork activity = showBanners();

        assertEquals(Arrays.asList("Not display banner Admob 2",
                "Not display banner Facebook No ad server", "Not Display banner startapp"), bannerLog());
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.mainAdViewLayout);
        // After every network fails, the container is hidden and left with no child views.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannedAdmobUnitIsSkipped() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setChooseAd(1);
        // With this unit id the Admob step logs that it is banned and moves on to Facebook.
        settings.setAdmobBanner("banned");

        showBanners();

        assertEquals(Arrays.asList("banned display banner admob",
                "Not display banner Facebook No ad server", "Not Display banner startapp"), bannerLog());
    }

    private HowToWork showBanners() {
        HowToWork activity = Robolectric.buildActivity(HowToWork.class).setup().get();
        // Idling runs the posted banner loads, so all three failure lines are logged before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** What BannerAdManager logged for this screen, in order. */
    private List<String> bannerLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("flux.blue.screen.filter")) {
            // Lines are kept in log order and stripped of the screen prefix, so the lists can be
            // compared exactly.
            if (item.msg.startsWith("BannerAds: HowToWork: "))
                messages.add(item.msg.substring("BannerAds: HowToWork: ".length()));
        }
        return messages;
    }
}
