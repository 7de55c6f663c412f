package flux.blue.screen.filter.Advertisement.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import flux.blue.screen.filter.SharedPreferences.SharedPreferencesApplication;
import flux.blue.screen.filter.kts.Logger;

public class UserSessionManager {
    // Shared pref mode
    private static final int PRIVATE_MODE = 0;
    // Shared Preferences
    SharedPreferences pref;
    /**
     * A single Editor is reused by every method, and each apply commits whatever was put on it
     * before.
     */
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Holds the pending one-minute reset, so a new session can cancel it
    private Handler mainHandler;
    // Shared pref file name
    private static final String PREFER_NAME = "user_session_manager";
    // All Shared Preferences Keys
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    private static final String AD_SESSION = "AdSession";

    // Constructor
    public UserSessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    /**
     * Create login session
     */
    public void createUserLoginSession() {
        // Storing login value as TRUE
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.apply();
    }
    /**
     * Marks an ad session as active and schedules it to be cleared again after 60000 ms.
     */
    public void adsSession() {
        // Mark the ad session as active
        editor.putBoolean(AD_SESSION, true);
        editor.apply();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        mainHandler = new Handler();
        // Reset the ad session after one minute
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.verbose(this.toString(), "reset ads session");
                editor.putBoolean(AD_SESSION, false);
                editor.apply();
            }
        };
        // Each call cancels this manager's earlier timer, so calling this at 0 s and again at 30 s
        // clears the flag at 90 s. A flag cleared by clearAds is also cleared a second time.
        mainHandler.postDelayed(myRunnable, 60000);
    }
    public boolean checkAds() {
        return pref.getBoolean(AD_SESSION, false);
    }
    public void clearAds() {
        editor.putBoolean(AD_SESSION, false).apply();
    }
    /**
     * The argument is unused. Returns true when no user is logged in.
     */
    public boolean checkLogin(SharedPreferencesApplication sharedPreferencesApplication) {
        return !this.isUserLoggedIn();
    }
    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all user data from Shared Preferences
        editor.clear();
        // clear removes every key in this file, including the ad-session flag.
        editor.apply();

    }
    /**
     * Quick check for login
     */
    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_USER_LOGIN, false);
    }
}
