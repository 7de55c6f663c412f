// Stand-in for Facebook Audience Network's MediaView: a plain empty view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is ever loaded, so there is no media to play. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
