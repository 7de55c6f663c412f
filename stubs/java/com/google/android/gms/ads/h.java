// Stand-in for AdMob's VideoOptions and its builder (start muted).
package com.google.android.gms.ads;

public class h {
    private final boolean startMuted;

    private h(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {
        private boolean startMuted = true;

        public a_2 a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public h a() {
            return new h(startMuted);
        }
    }
}
