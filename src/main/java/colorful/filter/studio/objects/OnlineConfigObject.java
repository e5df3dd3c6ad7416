/*
 * Parses a remote configuration JSON string into ad settings and picks the ad entry that applies
 * to the running app. loadDataFromJson resets all fields to defaults, then reads the sections
 * mostly in separate try blocks, so a missing or malformed key leaves its section at the default
 * instead of aborting the load. getIdAdObject later picks the idAds entry whose package name
 * matches the application's. It fills gaps with fixed fallback IDs and the global editor-banner
 * value, then caches the result until the next load. Ban status comes from matching that same
 * package name against adByBanned.
 */
package colorful.filter.studio.objects;

import colorful.filter.studio.MainBaseApplication;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineConfigObject {
    private ArrayList<String> adByBanned;
    private AppAdObject homePageAppAdObject;
    private IdAdObject idAdObject;
    private ArrayList<IdAdObject> idAds;
    private boolean isLoadOnlineConfigSuccessful;
    private boolean showAdLabel;
    private int showEditorBanner;

    public OnlineConfigObject() {
        init();
    }

    private void init() {
        adByBanned = new ArrayList<>();
        homePageAppAdObject = new AppAdObject();
        showAdLabel = true;
        showEditorBanner = 1;
        idAds = new ArrayList<>();
        idAdObject = null;
    }

    public void loadDataFromJson(String jsonString, boolean isLoadOnlineConfigSuccessful) {
        // Resetting first stops a reload from appending to the lists of an earlier call. It also
        // clears the cached idAdObject, so getIdAdObject resolves again against the new data.
        init();
        // Stored exactly as the caller passes it; it is not derived from whether the parsing below
        // succeeds.
        this.isLoadOnlineConfigSuccessful = isLoadOnlineConfigSuccessful;
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
            // adByBanned and showAdLabel share this block. If adByBanned is missing or not an
            // array, showAdLabel is never read and stays true, and entries added before a mid-loop
            // failure are kept.
            try {
                JSONArray array = json.getJSONArray("adByBanned");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        adByBanned.add(array.getString(i));
                    }
                }
                // The value is parsed as text, so only the string "true" in any letter case gives
                // true and any other text gives false.
                showAdLabel = Boolean.parseBoolean(json.getString("showAdLabel"));
            } catch (Exception ex) {
            }
            try {
                homePageAppAdObject.loadDataFromJson(json.getJSONObject("homePageAppAdObject").toString());
            } catch (Exception ex) {
            }
            try {
                // Only "0", "1" or "2" are accepted; any other value, such as "3", keeps the
                // default of 1.
                String s = json.getString("showEditorBanner");
                if (s.equals("0")) {
                    showEditorBanner = 0;
                } else if (s.equals("1")) {
                    showEditorBanner = 1;
                } else if (s.equals("2")) {
                    showEditorBanner = 2;
                }
            } catch (Exception ex) {
            }
            // This step has no try block of its own, so a missing idAds key jumps to the outer
            // catch. Because it is the last step, only idAds stays empty.
            JSONArray array = json.getJSONArray("idAds");
            if (array != null) {
                for (int j = 0; j < array.length(); j++) {
                    // Each entry is parsed separately, so a malformed entry is skipped and later
                    // entries are still read.
                    try {
                        IdAdObject entry = new IdAdObject();
                        entry.loadDataFromJson(array.getJSONObject(j).toString());
                        idAds.add(entry);
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception ignored){}

    }

    public boolean isLoadOnlineConfigSuccessful() {
        return isLoadOnlineConfigSuccessful;
    }

    public AppAdObject getHomePageAppAdObject() {
        return homePageAppAdObject;
    }

    /**
     * Resolved on the first call after a load and then returned as the same instance. The defaults
     * below are written into that cached object, including into the matched idAds entry itself.
     */
    public IdAdObject getIdAdObject() {
        if (idAdObject == null) {
            for (IdAdObject entry : idAds) {
                if (entry.getPackageName().equals(MainBaseApplication.getInstance().getPackageName())) {
                    idAdObject = entry;
                    break;
                }
            }
            if (idAdObject == null) {
                idAdObject = new IdAdObject();
            }
            // An ID that is null or shorter than two characters counts as absent, so an empty
            // string from the config is replaced by the fallback.
            if (idAdObject.getBannerAdMob() == null || idAdObject.getBannerAdMob().length() < 2) {
                idAdObject.setBannerAdMob("ca-app-pub-0000000000000000/0000000001");
            }
            if (idAdObject.getInterstitialAdMob() == null || idAdObject.getInterstitialAdMob().length() < 2) {
                idAdObject.setInterstitialAdMob("ca-app-pub-0000000000000000/0000000002");
            }
            if (idAdObject.getNativeAdMob() == null || idAdObject.getNativeAdMob().length() < 2) {
                idAdObject.setNativeAdMob("ca-app-pub-0000000000000000/0000000003");
            }
            // A negative per-app value takes the global showEditorBanner; for example, -1 with a
            // global value of 2 becomes 2.
            if (idAdObject.getShowEditorBanner() < 0) {
                idAdObject.setShowEditorBanner(showEditorBanner);
            }
            if (idAdObject.getShowEditorBanner() == -1) {
                idAdObject.setShowEditorBanner(showEditorBanner);
            }
            // This runs last, so a banned package always ends with 0, whatever the per-app or
            // global value was.
            if (isBannedApp()) {
                idAdObject.setShowEditorBanner(0);
            }
        }
        return idAdObject;
    }

    /**
     * Linear scan of adByBanned using exact, case-sensitive string equality against the
     * application's package name.
     */
    public boolean isBannedApp() {
        Iterator<String> it = adByBanned.iterator();
        while (it.hasNext()) {
            if (it.next().equals(MainBaseApplication.getInstance().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowAdLabel() {
        return showAdLabel;
    }
}
