// Stand-in for Facebook Audience Network's banner AdView: a plain empty view whose load fails through its listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements a_2 {
    private c_2 listener;

    public AdView(Context context, String placementId, e size) {
        super(context);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** loadAd: no ad server exists here, so the listener hears an error from the main looper. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a(AdView.this, new b_2("No ad server"));
            }
        });
    }

    /** destroy */
    public void b() {
        listener = null;
    }
}
