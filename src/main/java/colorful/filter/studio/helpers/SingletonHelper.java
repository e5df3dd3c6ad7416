/*
 * Process-wide holder for shared app state: the current context, references to the main
 * activities, the selected image URI, and lazily built asset lists for borders, overlays and
 * textures. Each list is built from its asset folder on first call, gets null inserted at index 0,
 * and is then cached, so later calls return the same list. context must be assigned before any
 * asset-list getter is first called. Texture blend modes come from file names and are kept in a
 * list parallel to the texture list.
 */
package colorful.filter.studio.helpers;

import android.content.Context;
import android.net.Uri;

import colorful.filter.studio.MainBaseApplication;
import colorful.filter.studio.activities.FilterActivity;
import colorful.filter.studio.activities.GalleryActivity;
import colorful.filter.studio.activities.MainActivity;
import colorful.filter.studio.activities.WarningActivity;
import colorful.filter.studio.objects.OnlineConfigObject;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

public class SingletonHelper {
    private static SingletonHelper sSoleInstance;
    private OnlineConfigObject onlineConfig;

    public String filterMode;
    public Context context;
    public WarningActivity activityWarning;
    public GalleryActivity activityGallery;
    public FilterActivity filterActivity;
    public MainActivity activityMain;
    public ArrayList<String> listStickerDemo;

    /**
     * Blend mode codes returned by getModeOfName; MODE_NONE is also what the null entry at index 0
     * of the texture list maps to.
     */
    public static Integer MODE_NONE = -1;
    public static Integer MODE_MULTIPLY = 1;
    public static Integer MODE_OVERLAY = 2;
    public static Integer MODE_SCREEN = 3;

    private ArrayList<String> listBordersAsset;
    private ArrayList<String> listOverlaysAsset;
    private ArrayList<String> listTexturesAsset;
    private ArrayList<Integer> listTexturesModeAsset;

    public Uri selectedUri;

    /**
     * Throws if an instance already exists; getInstance is the only place that creates one.
     */
    private SingletonHelper() {
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        // Null marks each asset list as not yet loaded; the getters build it on first use.
        listBordersAsset = null;
        listOverlaysAsset = null;
        listTexturesAsset = null;
        listTexturesModeAsset = null;
        listStickerDemo = new ArrayList<>();
        filterMode = null;
    }

    public static SingletonHelper getInstance() {
        // Checks once outside and once inside the class lock, so the lock is taken only until the
        // instance exists.
        if (sSoleInstance == null) {
            synchronized (SingletonHelper.class) {
                if (sSoleInstance == null)
                    sSoleInstance = new SingletonHelper();
            }
        }
        return sSoleInstance;
    }

    public ArrayList<String> getListBordersAsset(){
        if(listBordersAsset == null){
            listBordersAsset = ResourceHelper.getListFilesAndFolders(context, "frames");
            // Falls back to home/borders when the frames asset folder lists no entries.
            if(listBordersAsset == null || listBordersAsset.size() <= 0){
                listBordersAsset = ResourceHelper.getListFilesAndFolders(context, "home/borders");
            }
            // Every asset list gets a null entry at index 0, so real assets start at index 1.
            listBordersAsset.add(0, null);
        }
        return listBordersAsset;
    }

    public ArrayList<String> getListOverlaysAsset(){
        if(listOverlaysAsset == null){
            listOverlaysAsset = ResourceHelper.getListFilesAndFolders(context, "home/overlays");
            listOverlaysAsset.add(0, null);
        }
        return listOverlaysAsset;
    }

    public ArrayList<String> getListTexturesAsset(){
        if(listTexturesAsset == null){
            listTexturesAsset = ResourceHelper.getListFilesAndFolders(context, "home/textures");
            listTexturesAsset.add(0, null);
        }
        return listTexturesAsset;
    }

    public ArrayList<Integer> getListTexturesModeAsset(){
        if(listTexturesModeAsset == null){
            listTexturesModeAsset = new ArrayList<>();
            // Built in the same order as getListTexturesAsset, so index i of both lists refers to
            // the same texture, and index 0 holds MODE_NONE for the null entry.
            for(int i=0; i < getListTexturesAsset().size(); i++){
                listTexturesModeAsset.add(getModeOfName(getListTexturesAsset().get(i)));
            }
        }
        return listTexturesModeAsset;
    }

    /**
     * The blend mode that a texture's or a filter pack's name gives.
     */
    public static Integer getModeOfName(String name){
        // The markers are checked in a fixed order, so a name containing several takes the first:
        // "wood_overlay_screen.jpg" gives MODE_OVERLAY. A null or unmarked name gives MODE_NONE.
        if(name != null){
            if(name.contains("_overlay")){
                return MODE_OVERLAY;
            } else if(name.contains("_screen")){
                return MODE_SCREEN;
            } else if(name.contains("_multiply")){
                return MODE_MULTIPLY;
            }
        }
        return MODE_NONE;
    }

    /**
     * Built once from the JSON string saved in Prefs under TBA_ONLINE_SAVED. Any exception while
     * loading leaves the freshly constructed object in place, and that object is cached either
     * way, so a failed load is not retried.
     */
    public OnlineConfigObject getOnlineConfig(){
        if(onlineConfig == null){
            onlineConfig = new OnlineConfigObject();
            try {
                String strOnline = Prefs.getString(MainBaseApplication.TBA_ONLINE_SAVED, "");
                onlineConfig.loadDataFromJson(strOnline, false);
            } catch (Exception e){
            }
        }
        return onlineConfig;
    }

}
