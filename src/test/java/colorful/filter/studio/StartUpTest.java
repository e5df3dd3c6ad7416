/*
 * Checks start-up: the splash screen fetching the online config, the warning shown to a banned
 * build, the home screen's buttons, and the rules OnlineConfigObject uses to pick ad settings for
 * this package. The config tests serve or withhold a JSON body and run the splash. They then read
 * back both the raw JSON saved in Prefs under TBA_ONLINE_SAVED and the parsed config held by the
 * SingletonHelper instance. The splash's two-second delay is run by advancing the main looper's
 * clock, and the screens it starts are read from the shadow's next started intent.
 */
package colorful.filter.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import colorful.filter.studio.activities.FilterActivity;
import colorful.filter.studio.activities.GalleryActivity;
import colorful.filter.studio.activities.MainActivity;
import colorful.filter.studio.activities.ShopActivity;
import colorful.filter.studio.activities.SplashActivity;
import colorful.filter.studio.activities.WarningActivity;
import colorful.filter.studio.helpers.SingletonHelper;
import colorful.filter.studio.objects.IdAdObject;
import colorful.filter.studio.objects.OnlineConfigObject;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartUpTest extends AppTestBase {
    /**
     * showEditorBanner arrives as the string "2" and is read back as the number 2. The one idAds
     * entry names this app's package.
     */
    private static final String GOOD_CONFIG = "{\"adByBanned\":[],\"showAdLabel\":\"true\",\"showEditorBanner\":\"2\","
            + "\"idAds\":[{\"packageName\":\"colorful.filter.studio\",\"bannerAdMob\":\"banner-id\"}]}";

    /**
     * Reads from the application's shadow, so it sees starts made by any activity.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashLoadsTheConfigAndOpensHomeAfterTwoSeconds() throws Exception {
        serveConfig(GOOD_CONFIG);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the saved JSON is non-empty, that is, until the fetched body has been
        // stored.
        idleUntil(() -> !Prefs.getString(MainBaseApplication.TBA_ONLINE_SAVED, "").isEmpty());

        assertEquals(GOOD_CONFIG, Prefs.getString(MainBaseApplication.TBA_ONLINE_SAVED, ""));
        assertEquals("banner-id", SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerAdMob());
        assertEquals(2, SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getShowEditorBanner());
        // Before the two seconds have passed, the splash is still open.
        assertFalse(splash.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of looper time, the splash starts home and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void bannedAppShowsTheWarningAndLeavingItOpensHome() throws Exception {
        serveConfig("{\"adByBanned\":[\"colorful.filter.studio\"],\"idAds\":[]}");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls until the parsed config marks this package as banned.
        idleUntil(() -> SingletonHelper.getInstance().getOnlineConfig().isBannedApp());

        // The warning is started as soon as the ban is known, before the splash timer fires.
        Intent warningIntent = nextStarted();
        assertEquals(WarningActivity.class.getName(), warningIntent.getComponent().getClassName());
        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class, warningIntent).setup().get();
        // isPendingMain starts false and only turns true once the splash hands home over to the
        // warning.
        assertFalse(warning.isPendingMain);

        // The splash finds the warning in front and leaves the home screen to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(warning.isPendingMain);
        assertTrue(splash.get().isFinishing());

        // Leaving the warning opens home and closes the warning.
        warning.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(warning).getNextStartedActivity().getComponent().getClassName());
        assertTrue(warning.isFinishing());
    }

    @Test
    public void unreachableServerKeepsTheSavedConfig() throws Exception {
        String saved = "{\"adByBanned\":[],\"idAds\":[{\"packageName\":\"colorful.filter.studio\",\"bannerAdMob\":\"saved-banner\"}]}";
        // A config saved earlier. No config is served, so the fetch cannot bring a new one.
        Prefs.putString(MainBaseApplication.TBA_ONLINE_SAVED, saved);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Real time passes for the fetch before the looper is advanced past the splash delay.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(saved, Prefs.getString(MainBaseApplication.TBA_ONLINE_SAVED, ""));
        assertEquals("saved-banner", SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerAdMob());
        // The saved JSON is still parsed into the config, yet the load is not counted as
        // successful.
        assertFalse(SingletonHelper.getInstance().getOnlineConfig().isLoadOnlineConfigSuccessful());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndAPickedPhotoReachesTheEditor() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnGallery).performClick();
        assertEquals(GalleryActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.btnShop).performClick();
        assertEquals(ShopActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        home.findViewById(R.id.btnEdit).performClick();
        Intent pick = nextStarted(home);
        // The edit button asks the system picker for any image type.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing.
        assertNull(nextStarted(home));
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // A picked photo opens the editor, and its URI is left in SingletonHelper's selectedUri.
        assertEquals(FilterActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(photo, SingletonHelper.getInstance().selectedUri);
    }

    @Test
    public void configRulesForThisPackage() {
        OnlineConfigObject config = new OnlineConfigObject();
        config.loadDataFromJson("{\"adByBanned\":[],\"showEditorBanner\":\"2\",\"idAds\":["
                + "{\"packageName\":\"other.app\",\"bannerAdMob\":\"other-banner\"},"
                + "{\"packageName\":\"colorful.filter.studio\",\"bannerAdMob\":\"own-banner\",\"showEditorBanner\":1}]}", true);
        IdAdObject own = config.getIdAdObject();
        // Of the two idAds entries, the one whose packageName is this app's is used.
        assertEquals("own-banner", own.getBannerAdMob());
        // The entry's own showEditorBanner of 1 wins over the global "2". unofficial is 0 when the
        // entry leaves it out.
        assertEquals(1, own.getShowEditorBanner());
        assertEquals(0, own.getUnofficial());

        // No entry for this package: fallback ids, and the global editor banner.
        config.loadDataFromJson("{\"showEditorBanner\":\"2\",\"idAds\":[{\"packageName\":\"other.app\",\"unofficial\":1}]}", true);
        IdAdObject fallback = config.getIdAdObject();
        // With no entry for this package, fallback ad unit ids are used.
        assertEquals("ca-app-pub-0000000000000000/0000000001", fallback.getBannerAdMob());
        assertEquals("ca-app-pub-0000000000000000/0000000002", fallback.getInterstitialAdMob());
        // The global editor banner value applies when no own entry can override it.
        assertEquals(2, fallback.getShowEditorBanner());
        // The other package's unofficial flag is not carried over.
        assertEquals(0, fallback.getUnofficial());

        // An unofficial entry of this package, which is banned too: the editor banner is off.
        config.loadDataFromJson("{\"adByBanned\":[\"colorful.filter.studio\"],\"idAds\":["
                + "{\"packageName\":\"colorful.filter.studio\",\"showEditorBanner\":2,\"unofficial\":1}]}", true);
        assertTrue(config.isBannedApp());
        // The entry asks for 2, but the result is 0.
        assertEquals(0, config.getIdAdObject().getShowEditorBanner());
        assertEquals(1, config.getIdAdObject().getUnofficial());
    }
}
