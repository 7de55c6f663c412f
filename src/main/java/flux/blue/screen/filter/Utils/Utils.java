/*
 * Static helpers that find a profile's index, switch the boot receiver on or off, open the store
 * page or the recommended-app screen, and decide from counters in SharedPreferencesApplication
 * when to prompt for a rating or premium.
 */
package flux.blue.screen.filter.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import flux.blue.screen.filter.Classes.Profile;
import flux.blue.screen.filter.Schedule.BootReceiver;
import flux.blue.screen.filter.SharedPreferences.SharedPreferencesApplication;
import flux.blue.screen.filter.kts.ui.RecommendAppActivity;

import java.util.List;

public class Utils {
    /**
     * Linear search that compares the profile fields with equals and returns the first matching
     * index, or -1 for an empty list or no match.
     */
    public static int getIndexProfile(final List<Profile> listProfile, final Profile profile) {
        int indexProfile = -1;
        for (int i = 0; i < listProfile.size(); i++) {
            final Profile x = listProfile.get(i);
            if (x.profile.equals(profile.profile)) {
                indexProfile = i;
                break;
            }
        }
        return indexProfile;
    }

    /**
     * Enables or disables BootReceiver in the package manager, so boot broadcasts reach it only
     * while it is enabled; DONT_KILL_APP keeps the running process alive across the change.
     */
    public static void startOnBoot(final Context context,Boolean check) {
        final ComponentName receiver = new ComponentName(context, BootReceiver.class);
        final PackageManager pm = context.getPackageManager();
        Log.v("Utils", "boot" + check);
        if (check)
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        else {
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }


    /**
     * The market: link needs a store app; if none can handle it, startActivity throws and the web
     * page is opened instead.
     */
    public static void goRateAndReview(final Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void goRecommendApp(final Context context) {
        context.startActivity(new Intent(context, RecommendAppActivity.class));
    }
    public static boolean checkShowRate(final SharedPreferencesApplication sharedPreferenceApplication){
        // True only when the force-remove flag is set and the app has been opened more than 10
        // times, so 11 opens qualify and 10 do not.
        return sharedPreferenceApplication.getForceRemoveRate() && sharedPreferenceApplication.getCountOpenApp() > 10;
    }
    public static boolean checkShowPremium(final SharedPreferencesApplication sharedPreferenceApplication){
        // Users without premium who have the dialog flag set are prompted when the open count is a
        // multiple of 30, that is at 30, 60 and so on, and also at 0.
        return !sharedPreferenceApplication.getPremium() && sharedPreferenceApplication.getCountOpenApp() % 30 == 0 && sharedPreferenceApplication.getShowDialogPremium();
    }
}
