/*
 * Holds the app's ad settings as parsed by Gson: ad unit and placement ids for each network, the
 * global type for each ad kind, and a list of per-page overrides. indexAdPages must run after
 * parsing and before getAdPage, because getAdPage reads the map it builds. getAdPage merges the
 * two levels: a global "0" wins over any page value, and a page with no entry takes the global
 * values.
 */
package tv.syravia.usa.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class AppConfig {

    @SerializedName("pp_link")
    private String privacyPolicyLink;
    @SerializedName("admob_banner")
    private String admobBanner;
    @SerializedName("admob_midrange_banner")
    private String admobMidrangeBanner;
    @SerializedName("admob_interstitial")
    private String admobInterstitial;
    @SerializedName("facebook_banner_placement")
    private String facebookBannerPlacement;
    @SerializedName("facebook_interstitial_placement")
    private String facebookInterstitialPlacement;
    @SerializedName("facebook_midrange_banner")
    private String facebookMidrangeBanner;
    @SerializedName("unity_id")
    private String unityId;
    @SerializedName("adincube_key")
    private String adincubeKey;
    @SerializedName("banner_type")
    private String bannerType;
    @SerializedName("interstitial_type")
    private String interstitialType;
    @SerializedName("native_type")
    private String nativeType;
    @SerializedName("exit_type")
    private String exitType;
    @SerializedName("show_channel")
    private String showChannel;
    @SerializedName("ads_page")
    private List<AdPage> adPages;
    /**
     * Not read from JSON; it stays null until indexAdPages fills it.
     */
    private HashMap<Integer, AdPage> adPagesByIndex;

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobMidrangeBanner() {
        return admobMidrangeBanner;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public String getFacebookBannerPlacement() {
        return facebookBannerPlacement;
    }

    public String getFacebookInterstitialPlacement() {
        return facebookInterstitialPlacement;
    }

    public String getFacebookMidrangeBanner() {
        return facebookMidrangeBanner;
    }

    public String getUnityId() {
        return unityId;
    }

    public String getAdincubeKey() {
        return adincubeKey;
    }

    public String getExitType() {
        return exitType;
    }

    public String getShowChannel() {
        return showChannel;
    }

    // Keys the configured pages by their numeric page id.
    public void indexAdPages() {
        adPagesByIndex = new HashMap<>();

        for(AdPage adPage : adPages) {
            // Each page name must parse as an integer, or Integer.valueOf throws
            // NumberFormatException. When two pages share a name, the later one wins. A missing
            // ads_page list leaves adPages null and this loop throws.
            adPagesByIndex.put(Integer.valueOf(adPage.getPageName()), adPage);
        }
    }

    // A global type of "0" turns that ad kind off; unknown pages use the global types.
    public AdPage getAdPage(int page) {
        // This new page is used only for unknown ids. For a known id, the stored AdPage itself is
        // changed and returned, so the override persists on later calls.
        AdPage adPage = new AdPage();
        if(adPagesByIndex.containsKey(page)) {
            adPage = adPagesByIndex.get(page);
            // Example: global banner "0" and page 3 banner "2"; getAdPage(3) sets the stored page
            // 3 banner to "0", and getBannerCount returns 0. A null global type throws here.
            if(bannerType.equals("0")) {
                adPage.setBanner("0");
            }
            if(interstitialType.equals("0")) {
                adPage.setInterstitial("0");
            }
            if(nativeType.equals("0")) {
                adPage.setNative("0");
            }
        }
        else {
            // Example: getAdPage(9) with no page 9 configured returns a new page carrying the
            // three global types unchanged.
            adPage.setBanner(bannerType);
            adPage.setInterstitial(interstitialType);
            adPage.setNative(nativeType);
        }

        return adPage;
    }

    /**
     * Types are stored as strings, and the count getters parse them on every call.
     */
    public class AdPage {
        @SerializedName("page")
        private String pageName;
        @SerializedName("banner")
        private String bannerType;
        @SerializedName("interstitial")
        private String interstitialType;
        @SerializedName("native")
        private String nativeType;

        public String getPageName() {
            return pageName;
        }

        /**
         * Throws NumberFormatException when the value is null or not a number, for example when
         * the JSON had no banner key.
         */
        public int getBannerCount() {
            return Integer.parseInt(bannerType);
        }

        public void setBanner(String type) {
            bannerType = type;
        }

        public int getInterstitialCount() {
            return Integer.parseInt(interstitialType);
        }

        public void setInterstitial(String type) {
            interstitialType = type;
        }

        public int getNativeCount() {
            return Integer.parseInt(nativeType);
        }

        public void setNative(String type) {
            nativeType = type;
        }
    }
}
