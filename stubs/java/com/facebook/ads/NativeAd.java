// Stand-in for Facebook Audience Network's NativeAd: its load fails through its listener, so it never has content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No ad server exists here, so the listener hears an error from the main looper. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(NativeAd.this, new AdError("No ad server"));
            }
        });
    }

    // The content getters: nothing is ever loaded, so each has none.

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSubtitle() {
        return null;
    }

    /** Without a loaded ad there is nothing to click through to. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    /** No ad, so no image to show. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    /** An image of the ad. */
    public static class Image {
    }
}
