/*
 * A read-only value holder. No field is ever set in code, so any key the source omits leaves its
 * field null, and every getter can return null.
 */
package flux.blue.screen.filter.kts.model;

/**
 * One app of the portfolio. Read by Gson under the field names; the entry whose id is this
 * package also carries the ad settings.
 */
public class RecommendApp {
    private String id;
    private String title;
    private String description;
    private String urlIcon;
    private String urlBanner;
    private String admobBanner;
    private String admobInterstitial;
    private String admobNative;
    private String facebookBanner;
    private String facebookInterstitial;
    private String facebookNative;
    private String startappAccount;
    private String startappId;
    /**
     * These three are boxed types, so they stay null when absent, and a caller that unboxes a null
     * result gets a NullPointerException.
     */
    private Integer chooseAd;
    private Boolean bannedApp;
    private Boolean newApp;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public String getUrlBanner() {
        return urlBanner;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public String getAdmobNative() {
        return admobNative;
    }

    public String getFacebookBanner() {
        return facebookBanner;
    }

    public String getFacebookInterstitial() {
        return facebookInterstitial;
    }

    public String getFacebookNative() {
        return facebookNative;
    }

    public String getStartappAccount() {
        return startappAccount;
    }

    public String getStartappId() {
        return startappId;
    }

    public Integer getChooseAd() {
        return chooseAd;
    }

    public Boolean getBannedApp() {
        return bannedApp;
    }

    public Boolean getNewApp() {
        return newApp;
    }
}
