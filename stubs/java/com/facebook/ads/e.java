// Stand-in for Facebook Audience Network's AdSize: the two banner heights the callers pick.
package com.facebook.ads;

public class e {
    /** height 50 dp */
    public static final e c = new e();
    /** height 90 dp */
    public static final e d = new e();
}
