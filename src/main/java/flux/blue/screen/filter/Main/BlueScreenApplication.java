package flux.blue.screen.filter.Main;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

import flux.blue.screen.filter.Advertisement.ads.UserSessionManager;
import flux.blue.screen.filter.Classes.Profile;
import flux.blue.screen.filter.SharedPreferences.SharedPreferencesApplication;
import flux.blue.screen.filter.SharedPreferences.SharedPreferencesProfile;

import io.fabric.sdk.android.Fabric;

import java.util.List;

/**
 * Seeds the default profiles on first run and wraps the Answers and Crashlytics reporting calls
 * used by the screens.
 */
public class BlueScreenApplication extends Application {

    private SharedPreferencesApplication mSharedPreferences;
    private UserSessionManager userSessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fabric must be initialised before any Answers or Crashlytics call, both here and in the
        // send methods below.
        Fabric.with(this, new Crashlytics());
        Log.v(toString(), "application create");
        mSharedPreferences = new SharedPreferencesApplication(getApplicationContext());
        List<Profile> listProfile = mSharedPreferences.getListProfile();
        // Seeding runs only when no profile list is stored, so saved profiles are not overwritten.
        // An empty stored list is treated the same as a missing one.
        if (listProfile == null || listProfile.isEmpty()) {
            //Save profile default
            mSharedPreferences.setListProfile(Constants.getListProfileDefault());
            // The default list is rebuilt on each call, so index 0 is always Default and index 1
            // is always Bed reading.
            mSharedPreferences.setProfileCurrent(Constants.getListProfileDefault().get(0));
            //Save config profile default
            SharedPreferencesProfile mSharedPreferencesProfile = new SharedPreferencesProfile(getApplicationContext(),
                    Constants.getListProfileDefault().get(0).profile);
            // Default profile settings: status 0, natural value 800, time 0.
            mSharedPreferencesProfile.setStatusFilter(0);
            mSharedPreferencesProfile.setFilterNatural(800);
            mSharedPreferencesProfile.setFilterTime(0);
            //Save config for profile bed_reading
            SharedPreferencesProfile mSharedPreferencesProfile2 = new SharedPreferencesProfile(getApplicationContext(),
                    Constants.getListProfileDefault().get(1).profile);
            mSharedPreferencesProfile2.setStatusFilter(0);
            // The bed reading profile gets 1600, twice the default profile's 800.
            mSharedPreferencesProfile2.setFilterNatural(1600);
            mSharedPreferencesProfile2.setFilterTime(0);
        }
        userSessionManager = new UserSessionManager(getApplicationContext());
        // This runs on every process start, not only on first run.
        userSessionManager.logoutUser();
    }

    public void sendScreenview(String screenView) {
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
        sendEvent("Action", name);
    }

    /**
     * sendEvent Ads action
     */
    public void sendEventAds(String name) {
        sendEvent("Ads", name);
    }

    /**
     * action becomes the event name. The wrappers above pass either Action or Ads, and name is
     * stored as the "name" attribute.
     */
    public void sendEvent(String action, String name) {
        Answers.getInstance().logCustom(new CustomEvent(action)
                .putCustomAttribute("name", name));
    }

    /**
     * send exception
     */
    public void sendErrorWithLog(Exception e) {
        Crashlytics.logException(new RuntimeException());
    }
    /**
     * send exception with title and message
     */
    public void sendErrorWithLog(Exception e, String title, String message) {
        Crashlytics.setString("title", title);
        Crashlytics.setString("message", message);
        Crashlytics.logException(new RuntimeException());
    }


}
