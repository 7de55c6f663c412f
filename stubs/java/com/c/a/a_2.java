// Stand-in for the sunrise/sunset calculator under the name the code calls: hands on to SunriseSunsetCalculator.
package com.c.a;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import java.util.Calendar;
import java.util.TimeZone;

public class a_2 {
    private final SunriseSunsetCalculator calculator;

    public a_2(com.c.a.b.a_2 location, TimeZone timeZone) {
        calculator = new SunriseSunsetCalculator(location.a(), timeZone);
    }

    /** The official sunrise on the given date. */
    public Calendar a(Calendar date) {
        return calculator.getOfficialSunriseCalendarForDate(date);
    }

    /** The official sunset on the given date. */
    public Calendar b(Calendar date) {
        return calculator.getOfficialSunsetCalendarForDate(date);
    }
}
