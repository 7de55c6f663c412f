/*
 * Shared constants and static helpers for the screen filter: a table from color temperature to a
 * hex RGB color, string keys and values, the two built-in profiles, and a check of whether the
 * current time falls inside a start–end schedule. The helpers keep no state. The description text
 * that defaultProfiles puts in each built-in profile is what resolveDescription later swaps for a
 * localized string.
 */
package flux.blue.screen.filter.Main;

import android.content.Context;
import android.util.Log;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.model.FilterProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterConstants {

    // Color temperature in Kelvin mapped to its RGB hex color
    public static final Map<Integer,String> colorTemperatures =  new HashMap<Integer, String>(){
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

    public static String startOrEndKey = "START_OR_END";
    public static String startValue = "start";
    public static String endValue = "end";
    public static String isNotificationKey = "IS_NOTIFICATION";

/**
 * Builds a new list on each call. The second constructor argument is the description text that
 * resolveDescription matches.
 */
static public List<FilterProfile> defaultProfiles()
{
    List<FilterProfile> newProfiles = new ArrayList<>();
    newProfiles.add(new FilterProfile("Default","reduce eye strain"));
    newProfiles.add(new FilterProfile("Bed reading","for healthy sleep"));
    return  newProfiles;
}
static public String resolveDescription(Context context,String description)
{
    // A switch on a null String throws NullPointerException. Only the two built-in description
    // texts are replaced by string resources; any other text, such as one the user typed, is
    // returned unchanged.
    switch (description)
    {
        case "reduce eye strain":
            return context.getString(R.string.default_profile_decription);
        case "for healthy sleep":
            return context.getString(R.string.bed_reading_profile_decription);
        default:
            return description;

    }
}
// An end before the start means the schedule runs past midnight
static public  boolean isWithinSchedule(Calendar start,Calendar end)
{
    boolean isEnable = false;
    Log.v("Constants","checkSchedule: "+" start : "+start.getTime().toString()+" end : "+end.getTime().toString()+" in : "+Calendar.getInstance().getTime().toString());
    // Compares only the day of the month, so both calendars must be set on the same day; otherwise
    // the error is logged and the method returns false.
    if(start.get(Calendar.DATE)!=end.get(Calendar.DATE))
    {
        Log.e("Constants","ERROR date start and end not equal : "+" start : "+start.getTime().toString()+" end : "+end.getTime().toString()+" in : "+Calendar.getInstance().getTime().toString());

    }
    else if(start.before(end))
    {
        // Each Calendar.getInstance() reads the clock again. For 09:00 to 17:00, this is true only
        // when now lies strictly between them.
        if(start.before(Calendar.getInstance())&&end.after(Calendar.getInstance()))
            isEnable = true;
        else
            isEnable = false;
    }
    else
    {
        // For start 22:00 and end 07:00, at 23:00 end is before now but start is not after it, so
        // the result is true; at 12:00 both hold, so it is false. Equal start and end also land
        // here and always give true.
        if(end.before(Calendar.getInstance())&&start.after(Calendar.getInstance()))
            isEnable = false;
        else
            isEnable = true;
    }
    return isEnable;
}

}
