// Stand-in for the calculator's location type under the name the code calls: hands on to SunriseSunsetCalculator's Location.
package com.c.a.b;

import com.luckycatlabs.sunrisesunset.dto.Location;

public class a_2 {
    private final Location location;

    public a_2(String latitude, String longitude) {
        location = new Location(latitude, longitude);
    }

    public Location a() {
        return location;
    }
}
