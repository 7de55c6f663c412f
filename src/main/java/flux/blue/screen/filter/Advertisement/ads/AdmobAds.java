/*
 * Holds AdMob ad unit ids for banner, interstitial and native ads as constants.
 */
package flux.blue.screen.filter.Advertisement.ads;

public class AdmobAds {
    public static final String BANNER_ID="YOUR_ADMOB_BANNER_ID";
    public static final String INTERSTITIAL_ID="YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String NATIVE_ID="banned";
}
