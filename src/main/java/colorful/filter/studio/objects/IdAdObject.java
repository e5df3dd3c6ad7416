/*
 * Fills the fields from one JSON object passed as text and returns them through getters. Setters
 * let the ad ids and the banner flag be replaced after loading. Text that is not a JSON object
 * makes loadDataFromJson throw JSONException before any field changes.
 */
package colorful.filter.studio.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the online config's "idAds": the ad ids and flags for one package.
 */
public class IdAdObject {
    private String packageName;
    private String bannerAdMob;
    private String interstitialAdMob;
    private String nativeAdMob;
    // -1 means "take the config's global value".
    private int showEditorBanner = -1;
    private int unofficial = 0;

    public void loadDataFromJson(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        // For a missing key optString gives an empty string, not null, so after a load a missing
        // id reads as "".
        packageName = jsonObject.optString("packageName");
        bannerAdMob = jsonObject.optString("bannerAdMob");
        interstitialAdMob = jsonObject.optString("interstitialAdMob");
        nativeAdMob = jsonObject.optString("nativeAdMob");
        showEditorBanner = jsonObject.optInt("showEditorBanner", -1);
        // A missing or non-numeric unofficial value reads as 0.
        unofficial = jsonObject.optInt("unofficial", 0);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBannerAdMob() {
        return bannerAdMob;
    }

    public void setBannerAdMob(String bannerAdMob) {
        this.bannerAdMob = bannerAdMob;
    }

    public String getInterstitialAdMob() {
        return interstitialAdMob;
    }

    public void setInterstitialAdMob(String interstitialAdMob) {
        this.interstitialAdMob = interstitialAdMob;
    }

    public String getNativeAdMob() {
        return nativeAdMob;
    }

    public void setNativeAdMob(String nativeAdMob) {
        this.nativeAdMob = nativeAdMob;
    }

    public int getShowEditorBanner() {
        return showEditorBanner;
    }

    public void setShowEditorBanner(int showEditorBanner) {
        this.showEditorBanner = showEditorBanner;
    }

    public int getUnofficial() {
        return unofficial;
    }
}
