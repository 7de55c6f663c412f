// Stand-in for StartApp's NativeAdDetails: one native ad's content and its reporting calls.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public interface NativeAdDetails {
    String getTitle();

    String getDescription();

    String getImageUrl();

    String getSecondaryImageUrl();

    String getPackacgeName();

    void sendImpression(Context context);

    void sendClick(Context context);
}
