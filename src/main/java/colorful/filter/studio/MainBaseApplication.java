/*
 * Sets up process-wide state and checks the online config. onCreate stores the single instance,
 * builds the preferences store under the package name, gives SingletonHelper the context and
 * initializes the billing manager. loadOnlineConfig downloads the config on a worker thread and
 * applies it on the main looper, where a banned or unofficial result opens WarningActivity through
 * openWarning. currentActivity is set and cleared by WarningActivity as it resumes and pauses.
 */
package colorful.filter.studio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import colorful.filter.studio.activities.WarningActivity;
import colorful.filter.studio.helpers.SingletonHelper;
import colorful.filter.studio.inapp.GoogleBillingManager;
import colorful.filter.studio.objects.OnlineConfigObject;

import com.pixplicity.easyprefs.library.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainBaseApplication extends Application {
    public static final String TBA_ONLINE_SAVED = "tba_online_saved";

    /**
     * Set in onCreate, so getInstance returns null only before the application object is created.
     */
    private static MainBaseApplication instance;
    private Activity currentActivity;

    public static MainBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any Prefs call, including the save in loadOnlineConfig.
        new Prefs.Builder().setContext(this).setPrefsName(getPackageName()).build();
        SingletonHelper.getInstance().context = this;
        GoogleBillingManager.shared.init(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Fetches the online config off the main thread. On success it is saved and loaded; on failure
     * the saved copy stays in use.
     */
    public void loadOnlineConfig() {
        String url = getString(R.string.online_config_url);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String json = download(url);
                // Only the download runs on the worker thread; the save, the config update and the
                // warning are posted to the main looper, outside the catch below.
                mainHandler.post(() -> {
                    Prefs.putString(TBA_ONLINE_SAVED, json);
                    OnlineConfigObject config = SingletonHelper.getInstance().getOnlineConfig();
                    config.loadDataFromJson(json, true);
                    // Passes false, so leaving the warning closes it without opening MainActivity.
                    if (config.isBannedApp() || config.getIdAdObject().getUnofficial() > 0) {
                        openWarning(false);
                    }
                });
            } catch (Exception ignored) {
            }
        }).start();
    }

    private static String download(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Each timeout is 10 seconds; a slower connect or a longer read gap throws and the result
        // is dropped.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The whole body is buffered and decoded as UTF-8 once, so a character split across
            // two reads stays intact.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public void openWarning(boolean isPendingMain) {
        Intent intent = new Intent(this, WarningActivity.class);
        // Needed because the start comes from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WarningActivity.EXTRA_PENDING_MAIN, isPendingMain);
        startActivity(intent);
    }
}
