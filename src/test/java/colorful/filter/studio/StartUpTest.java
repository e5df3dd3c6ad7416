package colorful.filter.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import colorful.filter.studio.activities.MainActivity;
import colorful.filter.studio.activities.SplashActivity;
import colorful.filter.studio.activities.WarningActivity;
import colorful.filter.studio.helpers.SingletonHelper;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartUpTest extends AppTestBase {
    private static final String GOOD_CONFIG = "{\"adByBanned\":[],\"showAdLabel\":\"true\",\"showEditorBanner\":\"2\","
            + "\"idAds\":[{\"packageName\":\"colorful.filter.studio\",\"bannerAdMob\":\"banner-id\"}]}";

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashLoadsTheConfigAndOpensHomeAfterTwoSeconds() throws Exception {
        serveConfig(GOOD_CONFIG);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> !Prefs.getString(MainBaseApplication.TBA_ONLINE_SAVED, "").isEmpty());

        assertEquals(GOOD_CONFIG, Prefs.getString(MainBaseApplication.TBA_ONLINE_SAVED, ""));
        assertEquals("banner-id", SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerAdMob());
        assertEquals(2, SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getShowEditorBanner());
        assertFalse(splash.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void bannedAppShowsTheWarningAndLeavingItOpensHome() throws Exception {
        serveConfig("{\"adByBanned\":[\"colorful.filter.studio\"],\"idAds\":[]}");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> SingletonHelper.getInstance().getOnlineConfig().isBannedApp());

        Intent warningIntent = nextStarted();
        assertEquals(WarningActivity.class.getName(), warningIntent.getComponent().getClassName());
        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class, warningIntent).setup().get();
        assertFalse(warning.isPendingMain);

        // The splash finds the warning in front and leaves the home screen to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(warning.isPendingMain);
        assertTrue(splash.get().isFinishing());

        warning.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(warning).getNextStartedActivity().getComponent().getClassName());
        assertTrue(warning.isFinishing());
    }

    @Test
    public void unreachableServerKeepsTheSavedConfig() throws Exception {
        String saved = "{\"adByBanned\":[],\"idAds\":[{\"packageName\":\"colorful.filter.studio\",\"bannerAdMob\":\"saved-banner\"}]}";
        Prefs.putString(MainBaseApplication.TBA_ONLINE_SAVED, saved);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(saved, Prefs.getString(MainBaseApplication.TBA_ONLINE_SAVED, ""));
        assertEquals("saved-banner", SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerAdMob());
        assertFalse(SingletonHelper.getInstance().getOnlineConfig().isLoadOnlineConfigSuccessful());
    }
}
