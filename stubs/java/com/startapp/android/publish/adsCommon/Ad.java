// Stand-in for StartApp's Ad: what its listeners are told about, with the reason of the last failure.
package com.startapp.android.publish.adsCommon;

import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public abstract class Ad {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    /** No ad server exists here: the listener hears a failure from the main looper. */
    protected void fail(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                errorMessage = "No ad server";
                if (listener != null) listener.onFailedToReceiveAd(Ad.this);
            }
        });
    }
}
