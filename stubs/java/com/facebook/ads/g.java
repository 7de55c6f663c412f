// Stand-in for Facebook Audience Network's InterstitialAd: its load fails through its listener, so it never becomes ready and show does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g implements a_2 {
    private h listener;

    public g(Context context, String placementId) {
    }

    /** setAdListener */
    public void a(h listener) {
        this.listener = listener;
    }

    /** loadAd: no ad server exists here, so the listener hears an error from the main looper. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a(g.this, new b_2("No ad server"));
            }
        });
    }

    /** destroy */
    public void b() {
        listener = null;
    }

    /** show: nothing is ever loaded, so nothing is shown. */
    public boolean c() {
        return false;
    }
}
