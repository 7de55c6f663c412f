/*
 * Runs once per process start to set up crash reporting, seed the stored profile list and
 * per-profile filter settings on first use, and log out the ad user session. The other methods
 * forward analytics events and exceptions to the Fabric Answers and Crashlytics services. Ad
 * events share one private helper that attaches name and screen attributes. The general event
 * senders attach only a name.
 */
package flux.blue.screen.filter.Main;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

import flux.blue.screen.filter.Advertisement.ads.UserSessionManager;
import flux.blue.screen.filter.model.FilterProfile;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.prefs.FilterPreferences;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class MainApplication extends Application {

    private AppSettings mSharedPreferences;
    private UserSessionManager userSessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fabric is started before anything else, so crashes during the rest of startup can be
        // reported.
        Fabric.with(this, new Crashlytics());
        Log.v(toString(), "application create");
        mSharedPreferences = new AppSettings(getApplicationContext());
        List<FilterProfile> listProfile = mSharedPreferences.getProfileList();
        // Seeding runs only when no list is stored or the stored list is empty, so existing
        // profiles and their settings are kept on later launches. It assumes defaultProfiles()
        // yields at least two entries, since index 1 is read below. The first entry becomes the
        // current profile.
        if (listProfile == null || listProfile.isEmpty()) {
            //Save profile default
            mSharedPreferences.setProfileList(FilterConstants.defaultProfiles());
            mSharedPreferences.setCurrentProfile(FilterConstants.defaultProfiles().get(0));
            //Save config profile default
            FilterPreferences mSharedPreferencesProfile = new FilterPreferences(getApplicationContext(),
                    FilterConstants.defaultProfiles().get(0).packageName);
            // Each built-in profile gets its own FilterPreferences keyed by its packageName,
            // starting with status 0 and time 0. Only the natural value differs: 800 here and 1600
            // for the second profile.
            mSharedPreferencesProfile.setStatusFilter(0);
            mSharedPreferencesProfile.setFilterNatural(800);
            mSharedPreferencesProfile.setFilterTime(0);
            //Save config for profile bed_reading
            FilterPreferences mSharedPreferencesProfile2 = new FilterPreferences(getApplicationContext(),
                    FilterConstants.defaultProfiles().get(1).packageName);
            mSharedPreferencesProfile2.setStatusFilter(0);
            mSharedPreferencesProfile2.setFilterNatural(1600);
            mSharedPreferencesProfile2.setFilterTime(0);
        }
        userSessionManager = new UserSessionManager(getApplicationContext());
        // Called on every process start, unconditionally, after the profile setup above.
        userSessionManager.logoutUser();
    }

    public static void sendScreenView(String screenView) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(screenView)
                .putContentType("Screenview")
                .putContentId("Screenview"));
    }

    public void sendError(String description) {
        Answers.getInstance().logCustom(new CustomEvent("Error")
                .putCustomAttribute("name", description));
    }

    /**
     * sendEvent action
     */
    public void sendEvent(String name) {
        // Both one-argument senders route to sendEvent(action, name), which uses the action string
        // as the event name: "Action" here and "Ads" in sendEventAds.
        sendEvent("Action", name);
    }

    /**
     * sendEvent Ads action
     */
    public void sendEventAds(String name) {
        sendEvent("Ads", name);
    }

    public void sendEvent(String action, String name) {
        Answers.getInstance().logCustom(new CustomEvent(action)
                .putCustomAttribute("name", name));
    }

    /**
     * Ad events: the event is the kind of ad, name the network or app shown, screen the place.
     */
    private static void sendAdEvent(String event, String name, String screen) {
        Answers.getInstance().logCustom(new CustomEvent(event)
                .putCustomAttribute("name", name)
                .putCustomAttribute("screen", screen));
    }

    /**
     * Each public ad wrapper differs only in the event name it passes: Ads, AdsClick, HomeAds or
     * HomeAdsClick.
     */
    public static void sendAd(String name, String screen) {
        sendAdEvent("Ads", name, screen);
    }

    public static void sendAdClick(String name, String screen) {
        sendAdEvent("AdsClick", name, screen);
    }

    public static void sendHomeAd(String name, String screen) {
        sendAdEvent("HomeAds", name, screen);
    }

    public static void sendHomeAdClick(String name, String screen) {
        sendAdEvent("HomeAdsClick", name, screen);
    }

    /**
     * send exception
     */
    public void sendErrorWithLog(Exception e) {
        Crashlytics.logException(e);
    }
    /**
     * send exception with title and message
     */
    public static void logExceptionWithMessage(Exception e, String title, String message) {
        // The title and message keys are set before logException so they are attached to this
        // report. They remain set and also appear on later reports until they are overwritten.
        Crashlytics.setString("title", title);
        Crashlytics.setString("message", message);
        Crashlytics.logException(e);
    }


}
