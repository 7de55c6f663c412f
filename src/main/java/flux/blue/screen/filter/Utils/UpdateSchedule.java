/*
 * Registers the daily filter schedule from the saved profile, either fixed start and end hours or
 * sunset to sunrise at the saved coordinates. updateSchedule fills the shared start and end
 * calendars. updateFilterTimeSchedule then cancels the old schedule, stores whether now falls
 * inside the window, and starts the new schedule through ScheduleServiceReceiver.
 */
package flux.blue.screen.filter.Utils;

import android.content.Context;
import android.util.Log;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import flux.blue.screen.filter.Main.Constants;
import flux.blue.screen.filter.Schedule.ScheduleServiceReceiver;
import flux.blue.screen.filter.SharedPreferences.SharedPreferencesProfile;

import java.util.Calendar;
import java.util.TimeZone;

public class UpdateSchedule {
    private ScheduleServiceReceiver scheduleService = new ScheduleServiceReceiver();
    private Context mContext;
    /**
     * Written by updateSchedule or updateSun and read by updateFilterTimeSchedule, so both must be
     * set before it runs.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    private final SharedPreferencesProfile sharedPreferencesProfile;

    public UpdateSchedule(Context context) {
        mContext = context;
        sharedPreferencesProfile = new SharedPreferencesProfile(context);
    }

    public void updateSchedule() {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // Mode 1 follows the sun and mode 2 uses the saved hours; any other value leaves the
        // existing schedule untouched.
        switch (sharedPreferencesProfile.getFilterTime()) {
            case 1:
                // A location of exactly 0,0 counts as not set, so no schedule is registered.
                if (sharedPreferencesProfile.getLatitude() != 0 || sharedPreferencesProfile.getLongitude() != 0)
                    updateSun();
                else
                    Log.e(toString(), "ERROR NOT FIND LOCATION");
                break;
            case 2:
                // Only hour and minute change, while date, seconds and milliseconds stay those of
                // now, so a start of 22:00 and an end of 06:00 both fall on today's date.
                startCalendar.set(Calendar.HOUR_OF_DAY, sharedPreferencesProfile.getHourStart());
                startCalendar.set(Calendar.MINUTE, sharedPreferencesProfile.getMinuteStart());

                endCalendar.set(Calendar.HOUR_OF_DAY, sharedPreferencesProfile.getHourEnd());
                endCalendar.set(Calendar.MINUTE, sharedPreferencesProfile.getMinuteEnd());
                updateFilterTimeSchedule();
                break;
            default:
                break;
        }
    }

    private void updateFilterTimeSchedule() {
        // The true written here remains only if the filter time reads 0 below; otherwise
        // Constants.checkSchedule replaces it.
        sharedPreferencesProfile.setStatusSchedule(true);
        scheduleService.cancelSchedule(mContext);
        if (sharedPreferencesProfile.getFilterTime() != 0) {
            sharedPreferencesProfile.setStatusSchedule(Constants.checkSchedule(startCalendar, endCalendar));
            scheduleService.startSchedule(mContext, startCalendar, endCalendar);
        }
    }


    private void updateSun() {
        //Create location
        Location location = new Location(String.valueOf(sharedPreferencesProfile.getLatitude()), String.valueOf(sharedPreferencesProfile.getLongitude()));
        //Get the default timezone
        TimeZone tz = TimeZone.getDefault();

        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, tz);

        Calendar officialSunrise = calculator.getOfficialSunriseCalendarForDate(Calendar.getInstance());
        Calendar officialSunset = calculator.getOfficialSunsetCalendarForDate(Calendar.getInstance());
        // Both times are for today, so with sunset at 19:30 and sunrise at 06:10 the window starts
        // at 19:30 and its end lies earlier on the same date.
        startCalendar = officialSunset;
        endCalendar = officialSunrise;
        updateFilterTimeSchedule();
    }

}
