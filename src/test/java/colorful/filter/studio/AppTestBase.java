package colorful.filter.studio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import colorful.filter.studio.helpers.SingletonHelper;
import colorful.filter.studio.inapp.GoogleBillingManager;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The app as its manifest starts it. The app's singletons outlive one test in Robolectric's
 * sandbox, so they are cleared after each test, and the next test's application sets them up again.
 */
@RunWith(RobolectricTestRunner.class)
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
}
