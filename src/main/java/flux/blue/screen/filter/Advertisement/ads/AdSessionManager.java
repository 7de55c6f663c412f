/*
 * Keeps one preference flag that marks a recent ad session: markAdSession sets it and schedules
 * its reset 45 seconds later, isAdSession reads it with false as the default, and clearSession
 * wipes every key in the user_session_manager preferences.
 */
package flux.blue.screen.filter.Advertisement.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import flux.blue.screen.filter.kts.Logger;

public class AdSessionManager {

    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public AdSessionManager(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("user_session_manager", 0);
        editor = preferences.edit();
    }

    public void markAdSession() {
        editor.putBoolean("AdSession", true);
        editor.apply();
        // Each call posts its own reset, so two marks 30 s apart leave the flag false 15 s after
        // the second one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                Logger.verbose(toString(), "reset ads session");
                editor.putBoolean("AdSession", false);
                editor.apply();
            }
        }, 45000);
    }

    public boolean isAdSession() {
        return preferences.getBoolean("AdSession", false);
    }

    public void clearSession() {
        editor.clear();
        editor.apply();
    }
}
