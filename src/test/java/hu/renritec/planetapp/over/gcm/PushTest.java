/*
 * Robolectric tests of push registration and push message handling against a stub server, which
 * AppRunner starts before each test. launchAndRegister starts MainActivity and polls until
 * PublicationStore holds a non-empty registration id. serverKnows checks that id against the stub
 * server's static device map, read by reflection. push broadcasts a message as the system would,
 * then waits for a fresh wake lock to be taken and released before collecting the notifications.
 * Tests cover registration, the notification preference, re-registration when the stored app
 * version changes, and how messages become notifications.
 */
package hu.renritec.planetapp.over.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import hu.renritec.planetapp.over.AppRunner;
import hu.renritec.planetapp.over.R;
import hu.renritec.planetapp.over.activity.MainActivity;
import hu.renritec.planetapp.over.activity.SplashActivity;
import stubserver.StubServer;
import unnamed.PublicationStore;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    private String launchAndRegister() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls until a registration id has been stored, with a limit of 20000. An empty string
        // means no id is stored.
        AppRunner.runUntil(() -> !PublicationStore.getRegistrationId(app).isEmpty(), 20000);
        return PublicationStore.getRegistrationId(app);
    }

    @SuppressWarnings("unchecked")
    private static boolean serverKnows(String regId) throws Exception {
        // The field is static, which is why get(null) below can read it without a server instance.
        Field devices = StubServer.class.getDeclaredField("devices");
        devices.setAccessible(true);
        // Holds the StubServer class monitor while reading, so the read is ordered with any code
        // that locks the same monitor.
        synchronized (StubServer.class) {
            return ((Map<String, String>) devices.get(null)).containsKey(regId);
        }
    }

    /** Broadcasts as the system would and runs the started service until it releases its wake lock. */
    private List<Notification> push(Intent message) throws Exception {
        // The wake lock left by an earlier push is remembered so that it is not mistaken for the
        // one taken for this message.
        PowerManager.WakeLock before = ShadowPowerManager.getLatestWakeLock();
        app.sendBroadcast(message);
        AppRunner.runUntil(() -> {
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            // The message counts as handled only when a lock newer than the remembered one exists
            // and has been released.
            return lock != null && lock != before && !lock.isHeld();
        }, 10000);
        // All notifications posted so far are returned, not only those from this push. The last
        // test relies on its first push posting none.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent message() {
        // A RECEIVE action with this category, which is what a push receiver is matched against
        // when the system delivers a message.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("hu.renritec.planetapp.over");
    }

    @Test
    public void launchWithNotificationsOnRegistersTheDeviceAndStoresTheAcceptedId() throws Exception {
        String regId = launchAndRegister();
        // The id stored on the device must also be one the stub server accepted.
        assertTrue(serverKnows(regId));
        // the app's Logger reaches the platform log
        assertTrue(ShadowLog.getLogsForTag("PublicationStore").stream()
                .anyMatch(l -> l.type == Log.INFO && l.msg.equals("Registration not found.")));
    }

    @Test
    public void noRegistrationWhileNotificationsAreSwitchedOff() throws Exception {
        // commit writes synchronously, so the preference is off before onCreate reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("common_notif", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // the issue list comes by a task queued after the one a registration would have queued in onCreate
        AppRunner.runUntil(() -> PublicationStore.publicationsFile(app).exists(), 20000);
        // The issue list exists by now, so any registration queued ahead of it would have stored
        // an id, and none has.
        assertEquals("", PublicationStore.getRegistrationId(app));
    }

    @Test
    public void storedIdIsKeptUntilTheAppVersionChanges() throws Exception {
        String first = launchAndRegister();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The second launch gets time to register again if it were going to. The unchanged id
        // shows that the stored one was reused.
        AppRunner.settle(1500);
        assertEquals(first, PublicationStore.getRegistrationId(app));

        // Setting the stored appVersion to 0 makes the saved id look as if it came from another
        // app version, so the next launch must register anew.
        app.getSharedPreferences(app.getString(R.string.preferences_pubstore), Context.MODE_PRIVATE)
                .edit().putInt("appVersion", 0).commit();
        String second = launchAndRegister();
        // A new id differs from the first, and the server also knows it.
        assertNotEquals(first, second);
        assertTrue(serverKnows(second));
    }

    @Test
    public void pushedMessageShowsItsTextAndOpensTheSplash() throws Exception {
        // The text in the messageText extra becomes the notification's content text.
        List<Notification> shown = push(message().putExtra("messageText", "Megjelent a nyári szám"));
        assertEquals(1, shown.size());
        assertEquals("Megjelent a nyári szám", shadowOf(shown.get(0)).getContentText());
        // getSavedIntent exposes the intent inside the notification's PendingIntent, which should
        // open the splash.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void messageWithoutTextShowsTheDefaultAndOtherTypesShowNothing() throws Exception {
        // A deleted_messages message type posts no notification.
        assertEquals(0, push(message().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3")).size());
        // A plain message without messageText still posts one notification, using the
        // default_notification string.
        List<Notification> shown = push(message().putExtra("from", "sender"));
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.default_notification), shadowOf(shown.get(0)).getContentText());
    }
}
