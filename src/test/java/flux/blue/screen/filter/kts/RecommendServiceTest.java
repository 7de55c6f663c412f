/*
 * Runs the start-up sync against the stub server and checks what it leaves in AppSettings. It
 * expects both app lists as raw JSON text, plus this app's ad unit ids and ad choice.
 */
package flux.blue.screen.filter.kts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import flux.blue.screen.filter.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendServiceTest {

    @Test
    public void syncCachesBothListsAndThisAppsAdSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServerCalls.sync(context);

        AppSettings settings = new AppSettings(context);
        // Searching for quoted ids checks that the cached strings hold them as JSON string values
        // in unparsed text.
        assertTrue(settings.getRecommendApp().contains("\"example.sleep.sounds\""));
        assertTrue(settings.getRelateApp().contains("\"example.reading.light\""));
        // The expected ids are the stub server's placeholder values for this app.
        assertEquals("ca-app-pub-0000000000000000/1000000003", settings.getAdmobNative());
        assertEquals("000000000000001_100000000000002", settings.getFacebookInterstitial());
        assertEquals("ca-app-pub-0000000000000000/1000000001", settings.getAdmobBanner());
        // The ad choice is read back as an int; 1 is the value the stub server supplies.
        assertEquals(1, settings.getChooseAd());
    }
}
