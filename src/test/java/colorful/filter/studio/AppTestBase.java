package colorful.filter.studio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import colorful.filter.studio.activities.FilterActivity;
import colorful.filter.studio.activities.MainActivity;

import colorful.filter.studio.helpers.SingletonHelper;
import colorful.filter.studio.inapp.GoogleBillingManager;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The app as its manifest starts it. The app's singletons outlive one test in Robolectric's
 * sandbox, so they are cleared after each test, and the next test's application sets them up again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    private HttpServer server;

    @After
    public void resetApp() throws Exception {
        if (server != null) server.stop(0);
        setField(SingletonHelper.class, null, "sSoleInstance", null);
        setField(GoogleBillingManager.class, GoogleBillingManager.shared, "isInitialized", false);
        BillingClient.resetTestStore();
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Serves the online config on the loopback address and port of the online_config_url setting. */
    protected void serveConfig(String json) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/colorful_filter_studio/config.json", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A solid photo of the given colour, saved as a PNG file. */
    protected static File photoFile(File folder, String name, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the editor as the home screen does: "Edit photo", a photo picked, the editor started. */
    protected static FilterActivity openEditor(int photoColor) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnEdit).performClick();
        Intent pick = nextStarted(home);
        File photo = photoFile(home.getCacheDir(), "picked.png", photoColor);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        FilterActivity editor = Robolectric.buildActivity(FilterActivity.class, nextStarted(home)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    protected static boolean near(int color, int r, int g, int b) {
        return Math.abs(Color.red(color) - r) + Math.abs(Color.green(color) - g) + Math.abs(Color.blue(color) - b) < 12;
    }
}
