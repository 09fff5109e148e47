package hu.renritec.planetapp.over;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import unnamed.PublicationStore;

/**
 * Does the Android host's part that Robolectric leaves to the test: runs the services that the app starts
 * (MainService requests, GcmIntentService) and the main looper, while the app's background tasks talk to the
 * stand-in server.
 */
public final class AppRunner {

    private static final Map<String, Service> services = new HashMap<>();
    private static int startId;

    private AppRunner() {
    }

    /** Starts the stand-in server and forgets what a new process would not have: local receivers, cached store data. */
    public static void startServer() throws Exception {
        StubServer.start();
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PublicationStore.clearPublications();
        PublicationStore.resetIssueDescription();
        PublicationStore.resetItemsOwned(RuntimeEnvironment.getApplication());
    }

    /** Runs started services and the main looper until {@code done} holds; fails after {@code timeoutMs}. */
    public static void runUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            step();
        }
    }

    /** Runs started services and the main looper until nothing new is started for {@code quietMs}. */
    public static void settle(long quietMs) throws Exception {
        long last = System.currentTimeMillis(), end = last + 60000;
        while (System.currentTimeMillis() - last < quietMs && System.currentTimeMillis() < end) {
            if (step())
                last = System.currentTimeMillis();
        }
    }

    private static boolean step() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            if (service == null || !service.getApplication().equals(app)) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                services.put(name, service);
            }
            service.onStartCommand(intent, 0, ++startId);
            started = true;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
        return started;
    }
}
