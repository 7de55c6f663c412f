// Stand-in for AdMob's AdSize: the three banner sizes the callers pick.
package com.google.android.gms.ads;

public class AdSize {
    /** 320x50 dp */
    public static final AdSize BANNER = new AdSize();
    /** 468x60 dp */
    public static final AdSize FULL_BANNER = new AdSize();
    /** 728x90 dp */
    public static final AdSize LEADERBOARD = new AdSize();
}
