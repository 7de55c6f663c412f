// Stand-in for AdMob's InterstitialAd: its load fails through its listener, so it never becomes ready and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f {
    private a_2 listener;
    private String adUnitId;

    public f(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** setAdListener */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** loadAd: no ad server exists here, so the listener set by then hears a network error (2) from the main looper. */
    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a(2);
            }
        });
    }

    /** show: nothing is ever loaded, so nothing is shown. */
    public void a() {
    }
}
