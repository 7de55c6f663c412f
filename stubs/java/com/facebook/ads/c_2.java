// Stand-in for Facebook Audience Network's AdListener.
package com.facebook.ads;

public interface c_2 {
    /** onError */
    void a(a_2 ad, b_2 error);

    /** onAdLoaded */
    void a(a_2 ad);

    /** onAdClicked */
    void b(a_2 ad);

    /** onLoggingImpression */
    void c(a_2 ad);
}
