// Stand-in for AdMob's NativeExpressAdView: a plain empty view whose load fails through its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private AdListener listener;
    private VideoOptions videoOptions;
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No ad server exists here, so the listener set by then hears a network error (2) from the main looper. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(2);
            }
        });
    }
}
