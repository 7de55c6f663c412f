// Stand-in for StartApp's interstitial StartAppAd: its load fails through its listener, so it never becomes ready.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    /** No splash ad is ever shown here. */
    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        fail(listener);
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public boolean showAd(AdDisplayListener listener) {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
