/*
 * Static helpers that list names from the app's assets, list files in a folder on disk, and decode
 * asset bitmaps. Failures are absorbed rather than thrown: a listing error gives an empty list,
 * and an image that cannot be opened gives null.
 */
package colorful.filter.studio.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class ResourceHelper {
    /**
     * Returns the bare file names under the fonts asset folder, without the folder prefix; an
     * IOException leaves the list empty.
     */
    public static ArrayList<String> getListFont(Context context) {
        ArrayList<String> files = new ArrayList<>();
        AssetManager assetManager = context.getResources().getAssets();
        try {
            String[] fileList = assetManager.list("fonts");
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    files.add(fileList[i]);
                }
            }
        } catch (IOException e) {
        }
        return files;
    }

    /**
     * Returns the entries directly inside path, files and subfolders alike; a missing folder, a
     * path that is not a directory, or an empty folder gives an empty list.
     */
    public static ArrayList<File> getResFiles(String path){
        File folder = new File(path);
        File[] files = folder.listFiles();
        ArrayList<File> result = new ArrayList<>();
        if (files != null && files.length > 0) {
            // Sorted by name, as asset lists are: listFiles has no set order, and callers pair
            // the files of sibling folders by index.
            Arrays.sort(files);
            result.addAll(Arrays.asList(files));

        }

        return result;
    }

    /**
     * Unlike getListFont, each entry is prefixed with dirPath: dirPath "home/overlays" and asset
     * "a.png" give "home/overlays/a.png", ready for AssetManager.open. Any exception while listing
     * gives an empty list.
     */
    public static ArrayList<String> getListFilesAndFolders(Context context, String dirPath){
        ArrayList<String> result = new ArrayList<>();
        AssetManager assetMgr = context.getAssets();
        String[] names = null;
        try {
            names = assetMgr.list(dirPath);
            if(names != null){
                for(String item : names){
                    result.add(dirPath + "/" + item );
                }
            }
        } catch (Exception e){
        }

        return result;
    }

    /**
     * strName is a path relative to the assets root, such as one returned by
     * getListFilesAndFolders; a null name or an IOException gives null, as does data that
     * BitmapFactory cannot decode.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName){
        if(strName == null){
            return null;
        }

        AssetManager assetManager = context.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }

        return bitmap;
    }
}
