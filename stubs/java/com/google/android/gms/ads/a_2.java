// Stand-in for AdMob's AdListener: callbacks with empty bodies for the caller to override.
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Load failed with this error code. */
    public void a(int errorCode) {
    }

    /** Ad loaded. */
    public void b() {
    }

    /** Ad closed. */
    public void c() {
    }
}
