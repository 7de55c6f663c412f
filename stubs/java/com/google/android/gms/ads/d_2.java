// Stand-in for AdMob's AdSize: the three banner sizes the callers pick.
package com.google.android.gms.ads;

public class d_2 {
    /** 320x50 dp */
    public static final d_2 a = new d_2();
    /** 468x60 dp */
    public static final d_2 b = new d_2();
    /** 728x90 dp */
    public static final d_2 d = new d_2();
}
