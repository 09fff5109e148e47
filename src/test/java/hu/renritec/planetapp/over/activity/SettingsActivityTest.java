/*
 * Checks the settings screen under Robolectric against a server started before each test: password
 * and e-mail changes through dialogs whose outcome is shown as toasts, the stored network and
 * notification choices, and the entries that open links or the about screen. Account tests first
 * register a fresh user, who stays logged in, then open the screen, tap an entry, submit the
 * dialog it shows and wait for a toast by count. After a change they log out and back in with the
 * new credentials to prove the server took it. tearDown destroys the activity if open() ran.
 */
package hu.renritec.planetapp.over.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import hu.renritec.planetapp.over.AppRunner;
import hu.renritec.planetapp.over.R;
import unnamed.AccountService;
import unnamed.PublicationStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
    }

    @After
    public void tearDown() {
        // controller is set only by open().
        if (controller != null)
            controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
        // Runs work posted while the activity started, so the preference list is populated before
        // tapping.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry {@code key} in the settings list. */
    private void tap(String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) == settings.findPreference(key)) {
                // No row view is passed; position and id are both i.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        // Fails the test with the key as message when no row holds that preference.
        throw new AssertionError(key);
    }

    /** Registers a user of this test only (through MainService, as the registration form does); he stays logged in. */
    private String newUser(String password) throws Exception {
        // nanoTime keeps each registered address unique across runs.
        String email = "t5.settings." + System.nanoTime() + "@example.com";
        AccountService.register(app, "Teszt", email, password, null, "0", "1", null);
        // A stored user id is the sign that registration finished and logged the user in.
        AppRunner.runUntil(() -> PublicationStore.hasUserId(app), 20000);
        return email;
    }

    /** Logs out, then in again as the login dialog does (MainService runs LoginTask). */
    private void logOutAndIn(String email, String password) throws Exception {
        // Clearing the stored user id is how logging out is done here.
        PublicationStore.clearUserId(app);
        AccountService.login(app, email, password, null);
        // Logging in counts as successful only once a user id is stored again.
        AppRunner.runUntil(() -> PublicationStore.hasUserId(app), 20000);
    }

    /** Fills the open change dialog's fields {@code ids} with {@code values} and taps OK. */
    private static AlertDialog submit(int[] ids, String... values) {
        // Each call takes the latest dialog; it stays open between failed attempts, so repeated
        // calls refill the same one.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < ids.length; i++)
            ((EditText) d.findViewById(ids[i])).setText(values[i]);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    /** Waits for the toast after the {@code shown} ones; MainService answers the change through the callbacks. */
    private static String toastAfter(int shown) throws Exception {
        // Waits until more than shown toasts exist, so pass the number already shown before the
        // submit.
        AppRunner.runUntil(() -> ShadowToast.shownToastCount() > shown, 20000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changePasswordChecksTheFormAndTheOldPasswordThenLogsInWithTheNewOne() throws Exception {
        String email = newUser("regi1");
        open();
        tap("user_change_pass");
        int[] ids = {R.id.pass_change_dialog_old, R.id.pass_change_dialog_new, R.id.pass_change_dialog_new_confirm};
        // New and confirmation differ, so the form is rejected locally: the toast appears at once
        // and no service is started.
        AlertDialog d = submit(ids, "regi1", "uj1", "uj2");
        assertEquals(settings.getString(R.string.err_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedService());

        submit(ids, "rossz", "uj1", "uj1");
        // OK is disabled while the server checks the old password and enabled again once it
        // answers.
        assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // One toast has been shown so far, hence toastAfter(1); the wrong old password brings the
        // server's error text.
        assertEquals("A jelenlegi jelszó hibás.", toastAfter(1));
        assertTrue(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        submit(ids, "regi1", "uj1", "uj1");
        assertEquals(settings.getString(R.string.password_changed), toastAfter(2));
        // Only a successful change closes the dialog.
        assertFalse(d.isShowing());
        logOutAndIn(email, "uj1");
    }

    @Test
    public void changeEmailThenLogsInWithTheNewOne() throws Exception {
        String old = newUser("jelszo1");
        open();
        tap("user_change_email");
        int[] ids = {R.id.email_change_dialog_pass_conf, R.id.email_change_dialog_email1, R.id.email_change_dialog_email2};
        AlertDialog d = submit(ids, "jelszo1", "anna@example.com", "anna@example.com");
        // No toast yet, so toastAfter(0); this address is already registered, and the dialog stays
        // usable.
        assertEquals("Ezzel az e-mail címmel már regisztráltak.", toastAfter(0));
        assertTrue(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        String email = "t5.new." + System.nanoTime() + "@example.com";
        submit(ids, "jelszo1", email, email);
        assertEquals(settings.getString(R.string.email_changed), toastAfter(1));
        assertFalse(d.isShowing());
        logOutAndIn(email, "jelszo1");
        PublicationStore.clearUserId(app);
        AccountService.login(app, old, "jelszo1", null);
        // A failed login stores no user id, so the test waits a fixed 2000 instead of polling for
        // one.
        AppRunner.settle(2000);
        assertNull(PublicationStore.getUserId(app)); // the old e-mail logs in no more
    }

    @Test
    public void networkAndNotificationChoicesAreStoredWhereTheAppReadsThem() throws Exception {
        open();
        // Before any change both settings read as on.
        assertTrue(SettingsActivity.isWifiOnly(app));
        assertTrue(SettingsActivity.isNotificationEnabled(app));

        tap("common_wifi_or_anyelse");
        // Choosing entry 1 of the list dialog turns wifi-only off, the same value PurchaseTest
        // stores for downloads over any network.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsActivity.isWifiOnly(app));
        ListPreference lp = (ListPreference) settings.findPreference("common_wifi_or_anyelse");
        // The summary follows the chosen entry.
        assertEquals(lp.getEntries()[1], lp.getSummary());

        // Tapping the checkbox entry toggles it, turning notifications off.
        tap("common_notif");
        assertFalse(SettingsActivity.isNotificationEnabled(app));
    }

    @Test
    public void guidanceEntriesOpenTheBrowserAndAboutAndAccountEntriesNeedALogin() throws Exception {
        open();
        String[] keys = {"guidance_manual", "guidance_other_news", "guidance_observations"};
        for (String key : keys) {
            tap(key);
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Each guidance entry opens a view intent with an http or https address; the key names
            // the failing entry.
            assertTrue(key, intent.getData().getScheme().startsWith("http"));
        }
        tap("guidance_about");
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        tap("user_change_pass");
        // With no user registered in this test, the account entry only shows the must-be-online
        // toast and opens no dialog.
        assertEquals(settings.getString(R.string.must_be_online), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
