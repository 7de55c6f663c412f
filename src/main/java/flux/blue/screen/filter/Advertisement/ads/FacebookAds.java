/*
 * Holds Facebook Audience Network placement ids for banner, interstitial and native ads.
 */
package flux.blue.screen.filter.Advertisement.ads;

 public class FacebookAds {
    public static final String BANNER_ID="YOUR_FACEBOOK_BANNER_ID";
    public static final String INTERSTITIAL_ID="YOUR_FACEBOOK_INTERSTITIAL_ID";
    public static final String NATIVE_ID="YOUR_FACEBOOK_NATIVE_ID";
}
