/*
 * Drives the purchase flow end to end under Robolectric against a server started before each test.
 * details() opens the main screen, waits for the catalogue files, switches to the covers grid and
 * taps a cover, then opens the DetailsActivity that tap started; the other helpers answer its
 * dialogs, tap its cover or wait for the next started activity. Controllers still running are kept
 * in opened, newest first, and the main screen's controller moves to stopped once the details
 * cover it. tearDown resets the billing paid flag and destroys every activity, so each test starts
 * unpaid. details() must run first, because it also sets main.
 */
package hu.renritec.planetapp.over.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.android.vending.billing.InAppBillingService;

import hu.renritec.core.data.Publication;
import hu.renritec.planetapp.over.AppRunner;
import hu.renritec.planetapp.over.R;
import hu.renritec.reader.activity.ReaderActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PublicationStore;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * open() inserts at index 0, so tearDown pauses, stops and destroys the most recently opened
     * activity first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Already paused and stopped by details(), so tearDown only destroys it; null when details()
     * was not called.
     */
    private ActivityController<MainActivity> stopped;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        // downloads over any network
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("common_wifi_or_anyelse", "1").commit();
    }

    @After
    public void tearDown() {
        // setPaid is a static switch, so it is cleared here or a paying store would leak into the
        // next test.
        InAppBillingService.setPaid(false);
        for (ActivityController<?> a : opened)
            a.pause().stop().destroy();
        if (stopped != null)
            stopped.destroy();
    }

    /**
     * setup() takes the activity through create, start and resume before the controller is
     * recorded for tearDown.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> a = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, a);
        return a;
    }

    /** Opens the main screen, taps the publication in the covers grid (6561..6564) and opens the details it starts. */
    private DetailsActivity details(int position) throws Exception {
        ActivityController<MainActivity> m = open(MainActivity.class, null);
        main = m.get();
        // The grid can only fill once both catalogue files exist; 20000 is the limit passed to the
        // poll.
        AppRunner.runUntil(() -> PublicationStore.descriptionFile(app).exists()
                && PublicationStore.publicationsFile(app).exists(), 20000);
        // Navigation item 1 is the page that shows the covers grid.
        main.getSupportActionBar().setSelectedNavigationItem(1);
        // A child count above position guarantees getChildAt(position) below returns a view; for
        // position 3 at least four covers must be laid out.
        AppRunner.runUntil(() -> main.findViewById(R.id.gridview) != null
                && ((GridView) main.findViewById(R.id.gridview)).getChildCount() > position, 20000);
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // The position doubles as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The tap only records the intent; it is replayed below through open() so the details get
        // a full lifecycle.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Taken out of opened so tearDown does not pause and stop it a second time.
        opened.remove(m);
        stopped = m.pause().stop(); // covered by the details
        return open(DetailsActivity.class, intent).get();
    }

    private static AlertDialog dialog(FragmentActivity a) {
        // Idling the main looper commits pending fragment transactions; without it the fragment
        // tagged TAG may not be found yet.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog();
    }

    /** Answers the log-in-or-register question with Register and registers a new user. */
    private static void register(DetailsActivity d) {
        // The negative button of the log-in-or-register dialog is the one that leads to the
        // registration form.
        dialog(d).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog form = dialog(d);
        // nanoTime makes the address differ on every call, so the server never sees it as already
        // registered.
        String email = "t6." + System.nanoTime() + "@example.com";
        // ids and values pair up index by index; the e-mail and password each appear twice to
        // satisfy the confirmation fields.
        int[] ids = {R.id.reg_username, R.id.reg_email, R.id.reg_email_confirm, R.id.reg_password, R.id.reg_password_confirm};
        String[] values = {"Teszt Elek", email, email, "titok1", "titok1"};
        for (int i = 0; i < ids.length; i++)
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        ((CheckBox) form.findViewById(R.id.reg_gtc)).setChecked(true);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the cover in the details once it has loaded. */
    private static void tapCover(DetailsActivity d) throws Exception {
        AppRunner.runUntil(() -> d.findViewById(R.id.cover_image) != null, 20000);
        View cover = d.findViewById(R.id.cover_image);
        long t = SystemClock.uptimeMillis();
        // A down and an up at point 5,5 inside the view, 50 ms apart, make a complete tap for
        // touch handling on the cover.
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs whatever the tap posted, such as a dialog or a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(FragmentActivity a) throws Exception {
        // A one-element array lets the lambda store the intent it polls for; each call consumes
        // one started intent, so successive calls return them in start order.
        Intent[] started = new Intent[1];
        AppRunner.runUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null, 20000);
        return started[0];
    }

    @Test
    public void buyingWhenNotLoggedInAsksToLogInOrRegister() throws Exception {
        // Position 2 is publication 6563 in the covers 6561..6564.
        DetailsActivity d = details(2);
        // The store is set paying only after the details open, yet the purchase must still stop at
        // the log-in question.
        InAppBillingService.setPaid(true);
        d.findViewById(R.id.issue_purchase).performClick();

        AlertDialog confirm = dialog(d);
        assertEquals(d.getString(R.string.btn_login), confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The negative button carries the btn_save label; register() uses it to reach the
        // registration form.
        assertEquals(d.getString(R.string.btn_save), confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // nothing is bought or sent for verification before logging in, even with a paying store
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void loggedInPurchaseAgainstTheStandInEndsUnpaidAndNothingIsOwned() throws Exception {
        // No setPaid here, so the store answers unpaid.
        DetailsActivity d = details(2);
        d.findViewById(R.id.issue_purchase).performClick();
        // The positive button of the log-in-or-register dialog opens the login form.
        dialog(d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog login = dialog(d);
        ((EditText) login.findViewById(R.id.username)).setText("bela@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("bela123");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // after logging in the purchase goes on with the store, which ends it unpaid
        AppRunner.runUntil(() -> PublicationStore.itemsOwnedFile(app).exists(), 20000);
        AppRunner.settle(500);

        // The server maps this login to user id 1002.
        assertEquals(Long.valueOf(1002), PublicationStore.getUserId(app));
        // Clearing the cached owned list makes isOwned read what was written to disk.
        PublicationStore.resetItemsOwned(app);
        assertFalse(PublicationStore.isOwned(app, 6563));
        assertTrue(d.findViewById(R.id.issue_purchase).isEnabled());
        assertFalse(PublicationStore.pdfFile(app, 6563).exists());
        // No reader was started, since nothing was bought.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void paidPurchaseIsVerifiedOwnedByTheBuyerAndDownloaded() throws Exception {
        // Paying from the start, so the purchase completes once registration logs the buyer in.
        InAppBillingService.setPaid(true);
        DetailsActivity d = details(2);
        d.findViewById(R.id.issue_purchase).performClick();
        register(d);

        // The first activity the details start after registration must be the reader.
        Intent reader = next(d);
        AppRunner.runUntil(() -> PublicationStore.itemsOwnedFile(app).exists(), 20000);
        AppRunner.settle(300);
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(6563, reader.getIntExtra("pdf_publication_id", 0));
        // No free page pairs extra means the reader is not limited to the free pages.
        assertFalse(reader.hasExtra("pdf_free_page_pairs"));
        assertTrue(PublicationStore.pdfFile(app, 6563).exists());
        // the owned list the server sent for the buyer says so, for that publication only
        PublicationStore.resetItemsOwned(app);
        assertTrue(PublicationStore.isOwned(app, 6563));
        assertFalse(PublicationStore.isOwned(app, 6564));
        Button buy = (Button) d.findViewById(R.id.issue_purchase);
        // An owned issue cannot be bought again: the button is disabled and shows the owned label.
        assertFalse(buy.isEnabled());
        assertEquals(d.getString(R.string.price_owned), buy.getText());
    }

    @Test
    public void choosingASubscriptionFromTheListBuysItTheSameWay() throws Exception {
        InAppBillingService.setPaid(true);
        // Position 3 is publication 6564.
        DetailsActivity d = details(3);
        d.findViewById(R.id.subscribe_button).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // The subscription button shows a list with two choices; the first is picked.
        assertEquals(2, list.getListView().getAdapter().getCount());
        shadowOf(list).clickOnItem(0);
        register(d);

        AppRunner.runUntil(() -> PublicationStore.itemsOwnedFile(app).exists(), 20000);
        AppRunner.settle(500);
        PublicationStore.resetItemsOwned(app);
        // The first subscription covers publications 6562 through 6564, three ids in all.
        for (int id = 6562; id <= 6564; id++)
            assertTrue(PublicationStore.isOwned(app, id));
        assertFalse(d.findViewById(R.id.issue_purchase).isEnabled());
    }

    @Test
    public void readAnywayOpensTheReaderLimitedToTheFreePages() throws Exception {
        DetailsActivity d = details(3);
        // The free page count from the issue description is what the reader must be limited to.
        int free = PublicationStore.loadIssueDescription(app).getFreeLength();
        tapCover(d); // not downloaded: downloads it and opens the free pages
        Intent first = next(d);
        assertEquals(free, first.getIntExtra("pdf_free_page_pairs", -1));

        // Once downloaded, a tap asks first instead of opening the reader straight away.
        tapCover(d);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(d.getString(R.string.publication_details_read_anyway), ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The negative button reads anyway, opening the same publication with the same free limit.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent reader = next(d);
        assertEquals(6564, reader.getIntExtra("pdf_publication_id", 0));
        assertEquals(free, reader.getIntExtra("pdf_free_page_pairs", -1));

        // its other button buys, which asks to log in first
        tapCover(d);
        // The positive button of the same question buys, which without a login shows the
        // log-in-or-register dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(d.getString(R.string.btn_login), dialog(d).getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void theReadersPaywallOpensTheDetailsOfThatPublication() throws Exception {
        DetailsActivity d = details(3);
        tapCover(d);
        // The reader is opened from the intent the cover tap started, so it is limited to the free
        // pages.
        ReaderActivity r = open(ReaderActivity.class, next(d)).get();
        // Moving to page index 5 brings up the paywall dialog, added under the tag DIALOG.
        ReaderActivity.getReaderView(r).setDisplayedViewIndex(5);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment paywall = (DialogFragment) r.getSupportFragmentManager().findFragmentByTag("DIALOG");
        ((AlertDialog) paywall.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The details intent is read from the main activity's started queue, so this test relies
        // on main having been set by details().
        Intent details = next(main);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The publication travels as a parcelable extra, and its id must match the one being read.
        assertEquals(6564, ((Publication) details.getParcelableExtra("KEY_PUBLICATION")).getId());
    }
}
