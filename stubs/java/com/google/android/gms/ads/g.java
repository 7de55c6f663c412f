// Stand-in for AdMob's VideoController: holds the lifecycle callbacks; no video ever plays here.
package com.google.android.gms.ads;

public class g {
    private a_2 callbacks;

    /** setVideoLifecycleCallbacks */
    public void a(a_2 callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class a_2 {
        /** Video ended. */
        public void d() {
        }
    }
}
