/*
 * Turns the stored schedule mode into start and end Calendars and hands them to
 * ScheduleServiceReceiver. Mode 2 uses the stored clock times; mode 1 uses sunset to sunrise at
 * the stored location. Each run cancels the existing schedule, starts the new one and records
 * whether now falls inside it.
 */
package flux.blue.screen.filter.utils;

import android.content.Context;
import android.util.Log;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import flux.blue.screen.filter.Main.FilterConstants;
import flux.blue.screen.filter.Schedule.ScheduleServiceReceiver;
import flux.blue.screen.filter.prefs.FilterPreferences;

import java.util.Calendar;
import java.util.TimeZone;

public class ScheduleController {


    private Context context;

    private final FilterPreferences settings;

    private Calendar endTime;
    private Calendar startTime;

    private ScheduleServiceReceiver scheduleReceiver = new ScheduleServiceReceiver();


    public ScheduleController(Context context) {
        this.context = context;
        settings = new FilterPreferences(context);
    }


    public void update(){

        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();

        // Modes other than 1 and 2 do nothing, leaving any existing schedule running.
        switch (settings.getFilterTime()) {
            case 2:
                // Only hour and minute are set; the date, seconds and milliseconds stay current,
                // so at 14:05:37 a 22:30 start becomes today at 22:30:37.
                startTime.set(Calendar.HOUR_OF_DAY, settings.getHourStart());
                startTime.set(Calendar.MINUTE, settings.getMinuteStart());

                endTime.set(Calendar.HOUR_OF_DAY, settings.getHourEnd());
                endTime.set(Calendar.MINUTE, settings.getMinuteEnd());

                applyFilter();
                break;

            case 1:

                // Latitude and longitude both 0 are read as no stored location, and nothing is
                // scheduled.
                if (settings.getLatitude() == 0 && settings.getLongitude() == 0) {
                    Log.e(this.toString(), "ERROR NOT FIND LOCATION");

                } else {
                    calculateSunSchedule();
                }

                break;
        }
    }

    private void calculateSunSchedule() {


        final Location location = new Location(String.valueOf(
                settings.getLatitude()), String.valueOf(settings.getLongitude()));

        final TimeZone timeZone = TimeZone.getDefault();
        final SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, timeZone);

        // Both times are for today, so sunset is usually later in the day than sunrise and the
        // start falls after the end.
        final Calendar sunrise = calculator.getOfficialSunriseCalendarForDate(Calendar.getInstance());
        final Calendar sunset = calculator.getOfficialSunsetCalendarForDate(Calendar.getInstance());


        // The filter starts at sunset and ends at sunrise.
        this.startTime = sunset;
        this.endTime = sunrise;

        applyFilter();

    }

    private void applyFilter() {
        // The status is set true before the old schedule is cancelled, then replaced by the
        // isWithinSchedule result whenever the mode is non-zero.
        settings.setStatusSchedule(true);
        scheduleReceiver.cancelSchedule(context);
        if (settings.getFilterTime() != 0) {
            settings.setStatusSchedule(FilterConstants.isWithinSchedule(startTime, endTime));
            scheduleReceiver.startSchedule(context, startTime, endTime);
        }
    }



}
