/*
 * Holds two public static string constants for the StartApp account and app IDs.
 */
package flux.blue.screen.filter.Advertisement.ads;

public class StartAppAds {

      public final static String YOUR_ACCOUNT_ID = "YOUR_STARTAPP_ACCOUNT_ID";

      public final static  String ID="YOUR_STARTAPP_APP_ID";
}
