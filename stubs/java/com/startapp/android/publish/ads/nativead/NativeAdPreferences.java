// Stand-in for StartApp's NativeAdPreferences: how many ads to ask for and the image size.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    private int adsNumber = 1;
    private int primaryImageSize;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        this.primaryImageSize = primaryImageSize;
        return this;
    }
}
