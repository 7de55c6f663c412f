// Stand-in for Facebook Audience Network's InterstitialAdListener.
package com.facebook.ads;

public interface h extends c_2 {
    /** onInterstitialDisplayed */
    void d(a_2 ad);

    /** onInterstitialDismissed */
    void e(a_2 ad);
}
