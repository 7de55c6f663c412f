/*
 * Checks what MainApplication does at start-up and how it logs errors. On first start it seeds two
 * profiles, Default and Bed reading, with their labels and per-profile filter values, and makes
 * Default current. A later onCreate keeps the added profiles and changed values.
 * logExceptionWithMessage logs a title line and the exception itself under the Crashlytics tag.
 */
package flux.blue.screen.filter.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import flux.blue.screen.filter.model.FilterProfile;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.prefs.FilterPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void firstStartSeedsTheDefaultProfilesAndALaterStartKeepsWhatIsStored() {
        // Robolectric creates the application before the test runs, so its onCreate has already
        // run once.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(app);

        List<FilterProfile> profiles = settings.getProfileList();
        assertEquals(2, profiles.size());
        assertEquals("Default", profiles.get(0).packageName);
        assertEquals("reduce eye strain", profiles.get(0).label);
        assertEquals("Bed reading", profiles.get(1).packageName);
        assertEquals("for healthy sleep", profiles.get(1).label);
        assertEquals("Default", settings.getCurrentProfile().packageName);
        // Each profile keeps its own preferences, opened by the profile's name.
        FilterPreferences bedReading = new FilterPreferences(app, "Bed reading");
        assertEquals(0, bedReading.getStatusFilter());
        assertEquals(1600, bedReading.getFilterNatural());
        assertEquals(0, bedReading.getFilterTime());
        assertEquals(800, new FilterPreferences(app, "Default").getFilterNatural());

        settings.addProfile(new FilterProfile("Night", "mine"));
        new FilterPreferences(app, "Default").setFilterNatural(1200);
        // Stored state is changed first and onCreate runs again. Seeding must not overwrite it, so
        // 3 profiles and the value 1200 remain.
        app.onCreate();

        assertEquals(3, settings.getProfileList().size());
        assertEquals(1200, new FilterPreferences(app, "Default").getFilterNatural());
    }

    @Test
    public void aReportedExceptionIsLoggedItselfBesideItsTitleAndMessage() {
        Exception reported = new Exception("AlterWindowUtil.isFloatWindowOpAllowed");

        MainApplication.logExceptionWithMessage(reported, "HomeSection", "AlterWindowUtil.isFloatWindowOpAllowed");

        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("Crashlytics");
        // Of the last three Crashlytics lines, the first holds the title and the last carries the
        // very exception that was reported.
        assertEquals("title = HomeSection", logged.get(logged.size() - 3).msg);
        assertSame(reported, logged.get(logged.size() - 1).throwable);
    }
}
