// Stand-in for Facebook Audience Network's AdSize: the two banner heights the callers pick.
package com.facebook.ads;

public class AdSize {
    /** height 50 dp */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    /** height 90 dp */
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}
