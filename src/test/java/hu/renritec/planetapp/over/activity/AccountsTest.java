/*
 * Robolectric tests on a tablet-sized screen that drive the main activity through its buy button.
 * buy selects a grid item and taps purchase, and dialog returns the alert shown by the fragment
 * tagged "TAG". logIn and fill complete the login and registration forms. AppRunner starts the
 * server, runs the services the app starts and idles the main looper until each expected toast,
 * dialog or activity appears.
 */
package hu.renritec.planetapp.over.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import hu.renritec.planetapp.over.AppRunner;
import hu.renritec.planetapp.over.R;
import unnamed.PublicationStore;

/** Log in, register and log out from the main screen (tablet: the buy button sits beside the grid). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp")
public class AccountsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Runs before each test, so each starts with a freshly started server and a reset publication
     * store.
     */
    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        // downloads over any network
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("common_wifi_or_anyelse", "1").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waits until the grid has laid out all four publications, then lets follow-up work finish
        // over 300 ms of quiet.
        AppRunner.runUntil(() -> grid() != null && grid().getChildCount() == 4, 30000);
        AppRunner.settle(300);
    }

    @After
    public void tearDown() {
        // Destroys the activity so it does not outlive its test.
        controller.pause().stop().destroy();
    }

    private GridView grid() {
        return (GridView) main.findViewById(R.id.gridview);
    }

    /** Selects publication 6561 + {@code position} and taps its buy button: not logged in, the app asks. */
    private AlertDialog buy(int position) {
        grid().performItemClick(grid().getChildAt(position), position, 6561 + position);
        main.findViewById(R.id.issue_purchase).performClick();
        return dialog();
    }

    /**
     * Idles the main looper first so that a dialog fragment just committed is attached before the
     * lookup; returns null when none is shown.
     */
    private AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG");
        return shown == null ? null : (AlertDialog) shown.getDialog();
    }

    private void logIn(String user, String password) {
        // Without a login, the buy dialog's positive button opens the login form, leaving issue
        // 6562 as the one waiting to be bought.
        buy(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog login = dialog();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void fill(AlertDialog form, String... values) {
        // Values map to these fields in this order, so each call passes five strings.
        int[] ids = {R.id.reg_username, R.id.reg_email, R.id.reg_email_confirm, R.id.reg_password, R.id.reg_password_confirm};
        for (int i = 0; i < ids.length; i++)
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
    }

    @Test
    public void logInLoadsItemsOwnedGoesOnWithTheIssueAndLogOutForgetsThem() throws Exception {
        logIn("anna@example.com", "anna123");
        // MainService runs LoginTask; the pending issue 6562 is hers, so after the owned list it is downloaded and opened
        AppRunner.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 30000);
        // The started activity must get the path of issue 6562's downloaded PDF.
        assertEquals(PublicationStore.pdfFile(app, 6562).getAbsolutePath(),
            shadowOf(app).getNextStartedActivity().getStringExtra("pdf_file_name"));
        assertEquals(Long.valueOf(1001), PublicationStore.getUserId(app));
        assertTrue(PublicationStore.isOwned(app, 6562));
        assertFalse(PublicationStore.isOwned(app, 6563));

        // Menu item 3 logs out; afterwards the user id, the owned-items file and ownership of 6562
        // are gone.
        assertTrue(shadowOf(main).clickMenuItem(3));
        assertNull(PublicationStore.getUserId(app));
        assertFalse(PublicationStore.itemsOwnedFile(app).exists());
        assertFalse(PublicationStore.isOwned(app, 6562));
        // Once logged out, the buy dialog offers login again.
        assertEquals(main.getString(R.string.btn_login), buy(1).getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void wrongPasswordShowsTheWrongLoginMessage() throws Exception {
        logIn("anna@example.com", "anna124");
        // PurchaseProgressCallback: a progress while MainService runs LoginTask, then the alert
        AppRunner.runUntil(() -> dialog() != null && !(dialog() instanceof ProgressDialog), 20000);
        // The alert carries the wrong-login text, and no user id was saved.
        assertEquals(main.getString(R.string.wrong_login), shadowOf(dialog()).getMessage().toString());
        assertNull(PublicationStore.getUserId(app));
    }

    @Test
    public void registrationStoresTheNewUserAndLoadsWhatHeOwns() throws Exception {
        // The negative button of the buy dialog opens the registration form.
        buy(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog form = dialog();
        // nanoTime makes the address new on every run, so the server never finds it already
        // registered.
        String email = "t5.reg." + System.nanoTime() + "@example.com";
        fill(form, "Uj Felhasznalo", email, email, "jelszo1", "jelszo1");
        ((CheckBox) form.findViewById(R.id.reg_gtc)).setChecked(true);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppRunner.runUntil(() -> ShadowToast.showedToast(main.getString(R.string.items_owned_updated)), 30000);
        // A new user id above 1002 was stored, and both the owned-list and purchase-complete
        // toasts appeared.
        assertTrue(PublicationStore.getUserId(app) > 1002);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.alert_purchase_complete)));
        assertTrue(PublicationStore.isOwned(app, 6561)); // the free issue
        assertFalse(PublicationStore.isOwned(app, 6562));
    }

    @Test
    public void registrationFormChecksAndTheServersErrors() throws Exception {
        buy(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog form = dialog();
        // An empty name is rejected on the device with reg_err_empty before anything is sent.
        fill(form, "", "anna@example.com", "anna@example.com", "jelszo1", "jelszo1");
        ((CheckBox) form.findViewById(R.id.reg_gtc)).setChecked(true);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.reg_err_empty), ShadowToast.getTextOfLatestToast());

        fill(form, "Anna", "anna@example.com", "anna@example.com", "jelszo1", "jelszo1");
        ((CheckBox) form.findViewById(R.id.reg_gtc)).setChecked(false);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.reg_err_gtc), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedService()); // the form sent nothing

        ((CheckBox) form.findViewById(R.id.reg_gtc)).setChecked(true);
        // Counts the toasts so far, so the wait below ends on the first new one.
        int shown = ShadowToast.shownToastCount();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntil(() -> ShadowToast.shownToastCount() > shown, 20000); // ResultCallback.onFail
        // The server's error text for this address is shown as it arrived, and no user id is
        // stored.
        assertEquals("Ezzel az e-mail címmel már regisztráltak.", ShadowToast.getTextOfLatestToast());
        assertNull(PublicationStore.getUserId(app));
    }
}
