/*
 * Gathers shared intent, extra and preference key strings, request codes, a table of hex colour
 * strings keyed by numbers from 1000 to 6500, and a few helpers. The built-in profile names and
 * description strings are used by getListProfileDefault to build the starting profiles and by
 * getStringLanguage to swap those stored descriptions for localized resource text. checkSchedule
 * decides whether the current time falls inside a start/end window, including a window that wraps
 * past midnight.
 */
package flux.blue.screen.filter.Main;

import android.content.Context;
import android.util.Log;

import flux.blue.screen.filter.Classes.Profile;
import flux.blue.screen.filter.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {

    public static final String API_SERVICE = "api_service_filter";
    public static final String TAG = "flux.blue.screen.filter";
    public static final String APPLICATION_ID = "flux.blue.screen.filter";
    public static final String START_OR_STOP = "START_OR_STOP";
    public static final String FILTER_NAVBAR = "filter_navbar";
    public static final String FILTER_FULLSCREEN = "filter_fullscreen";

    public static final String CONTROL_SERVICE = "CONTROL_SERVICE";
    public static final String UPDATE_SETTING = "UPDATE_SETTING";
    public static final String UPDATE = "UPDATE";
    public static final String STOP_AND_RESET = "STOP_AND_RESET";
    public static String START_OR_END = "START_OR_END";
    public static String START = "start";
    public static String END = "end";
    public static String IS_NOTIFICATION = "IS_NOTIFICATION";
    public static final String STOP_IN = "STOP_IN";
    public static final String ACTION_START_AND_STOP_SERVICE = "ACTION_START_AND_STOP_SERVICE";

    public static final String LIST_PROFILE = "LIST_PROFILE";
    public static final String PROFILE_CURRENT = "PROFILE_CURRENT";

    public static final String Default = "Default";
    public static final String BedReading = "Bed reading";

    /**
     * These two values also serve as the switch labels in getStringLanguage, so changing them
     * changes which stored descriptions get localized.
     */
    public static final String ForHealthySleep = "for healthy sleep";
    public static final String ReduceEyeStrain = "reduce eye strain";

    public static final int GET_ACCOUNTS_CODE = 3;
    public static final String START_ON_BOOT = "start_on_boot";
    public static final String STOP_IN_MIN_LIST_PREFERENCE = "stop_in_min_list_preference";
    public static final String RENOTIFICATION = "RENOTIFICATION";

    public static final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    public static final String STOP_FILTER_SCHEDULE = "STOP_FILTER_SCHEDULE";
    public static final String STOP = "STOP";
    public static final String RESET = "RESET";

    /**
     * Keys step by 100, so only multiples of 100 from 1000 to 6500 find a colour; any other key
     * makes get return null. The double-brace block fills an anonymous HashMap subclass once at
     * class load, and final fixes only the reference, not the entries.
     */
    public final static Map<Integer, String> color = new HashMap<Integer, String>() {
        {
            put(1000, "#ff3800");
            put(1100, "#ff4700");
            put(1200, "#ff5300");
            put(1300, "#ff5d00");
            put(1400, "#ff6500");
            put(1500, "#ff6d00");
            put(1600, "#ff7300");
            put(1700, "#ff7900");
            put(1800, "#ff7e00");
            put(1900, "#ff8300");
            put(2000, "#ff8912");
            put(2100, "#ff8e21");
            put(2200, "#ff932c");
            put(2300, "#ff9836");
            put(2400, "#ff9d3f");
            put(2500, "#ffa148");
            put(2600, "#ffa54f");
            put(2700, "#ffa957");
            put(2800, "#ffad5e");
            put(2900, "#ffb165");
            put(3000, "#ffb46b");
            put(3100, "#ffb872");
            put(3200, "#ffbb78");
            put(3300, "#ffbe7e");
            put(3400, "#ffc184");
            put(3500, "#ffc489");
            put(3600, "#ffc78f");
            put(3700, "#ffc994");
            put(3800, "#ffcc99");
            put(3900, "#ffce9f");
            put(4000, "#ffd1a3");
            put(4100, "#ffd3a8");
            put(4200, "#ffd5ad");
            put(4300, "#ffd7b1");
            put(4400, "#ffd9b6");
            put(4500, "#ffdbba");
            put(4600, "#ffddbe");
            put(4700, "#ffdfc2");
            put(4800, "#ffe1c6");
            put(4900, "#ffe3ca");
            put(5000, "#ffe4ce");
            put(5100, "#ffe6d2");
            put(5200, "#ffe8d5");
            put(5300, "#ffe9d9");
            put(5400, "#ffebdc");
            put(5500, "#ffece0");
            put(5600, "#ffeee3");
            put(5700, "#ffefe6");
            put(5800, "#fff0e9");
            put(5900, "#fff2ec");
            put(6000, "#fff3ef");
            put(6100, "#fff4f2");
            put(6200, "#fff5f5");
            put(6300, "#fff6f8");
            put(6400, "#fff8fb");
            put(6500, "#fff9fd");
        }
    };

    /**
     * Builds a new list on each call, with Default first and Bed reading second, each paired with
     * its English description constant.
     */
    public static List<Profile> getListProfileDefault() {
        List<Profile> listProfile = new ArrayList<>();
        listProfile.add(new Profile(Default, ReduceEyeStrain));
        listProfile.add(new Profile(BedReading, ForHealthySleep));
        return listProfile;
    }

    /**
     * Only the two built-in description strings are swapped for resource text; any other input,
     * such as a description the user typed, comes back unchanged. A null input throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static String getStringLanguage(Context context, String input) {
        switch (input) {
            case ReduceEyeStrain:
                return context.getString(R.string.default_profile_decription);
            case ForHealthySleep:
                return context.getString(R.string.bed_reading_profile_decription);
            default:
                return input;
        }
    }

    /**
     * Logs both bounds and the current time, then returns false and logs an error when the two
     * calendars have different day-of-month values. Calendar.DATE compares only that field, so
     * bounds in different months with the same day number still pass.
     */
    public static boolean checkSchedule(Calendar start, Calendar end) {
        boolean result = false;
        Log.v("Constants", "checkSchedule: " + " start : " + start.getTime().toString()
                + " end : " + end.getTime().toString() + " in : " + Calendar.getInstance().getTime().toString());
        //check date start equal date end
        if (start.get(Calendar.DATE) != end.get(Calendar.DATE)) {
            Log.e("Constants", "ERROR date start and end not equal : "
                    + " start : " + start.getTime().toString()
                    + " end : " + end.getTime().toString()
                    + " in : " + Calendar.getInstance().getTime().toString());
        } else if (start.before(end)) {
            // Ordinary window: true only when now is strictly after start and strictly before end.
            // For 08:00 to 17:00, 12:00 gives true but exactly 08:00 gives false. The current time
            // is read anew for each comparison.
            if (start.before(Calendar.getInstance()) && end.after(Calendar.getInstance())) {
                result = true;
            }
        } else {
            // schedule spans midnight: inactive only between end and start
            if (end.before(Calendar.getInstance()) && start.after(Calendar.getInstance())) {
            } else {
                // Start at or after end: active at any time outside the open gap from end to
                // start. With start 22:00 and end 06:00, 23:00 gives true and 12:00 gives false.
                // Equal start and end can never satisfy both tests, so that case always gives
                // true.
                result = true;
            }
        }
        return result;
    }
}
