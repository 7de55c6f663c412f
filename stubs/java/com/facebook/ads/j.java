// Stand-in for Facebook Audience Network's NativeAd: its load fails through its listener, so it never has content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class j implements a_2 {
    private c_2 listener;

    public j(Context context, String placementId) {
    }

    /** setAdListener */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** loadAd: no ad server exists here, so the listener hears an error from the main looper. */
    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a(j.this, new b_2("No ad server"));
            }
        });
    }

    // The content getters: nothing is ever loaded, so each has none.

    /** getAdIcon */
    public a_2 d() {
        return null;
    }

    /** getAdCoverImage */
    public a_2 e() {
        return null;
    }

    /** getAdTitle */
    public String f() {
        return null;
    }

    /** getAdBody */
    public String g() {
        return null;
    }

    /** getAdCallToAction */
    public String h() {
        return null;
    }

    /** getAdSubtitle */
    public String i() {
        return null;
    }

    /** registerViewForInteraction: without a loaded ad there is nothing to click through to. */
    public void a(View view, List<View> clickableViews) {
    }

    /** downloadAndDisplayImage: no ad, so no image to show. */
    public static void a(a_2 image, ImageView view) {
    }

    /** An image of the ad. */
    public static class a_2 {
    }
}
