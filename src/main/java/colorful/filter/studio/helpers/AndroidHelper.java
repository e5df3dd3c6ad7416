/*
 * Two static helpers for activities and contexts. openPlayApp tries the store app's market link
 * first and falls back to the store's web page when no app handles it; getScreenWith reads the
 * default display's width in pixels, which FilterActivity uses to size its workspace and photo.
 */
package colorful.filter.studio.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

public class AndroidHelper {
    /**
     * Opens the store page of the package, or its web page when no store app handles market links.
     */
    public static void openPlayApp(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static int getScreenWith(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
