// Stand-in for AdMob's NativeExpressAdView: a plain empty view whose load fails through its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private a_2 listener;
    private h videoOptions;
    private final g videoController = new g();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(h videoOptions) {
        this.videoOptions = videoOptions;
    }

    public g getVideoController() {
        return videoController;
    }

    public void setAdListener(a_2 listener) {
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
}
