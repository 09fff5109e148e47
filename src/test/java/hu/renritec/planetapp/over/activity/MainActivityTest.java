/*
 * Robolectric tests of the main screen's features against the server that AppRunner starts. launch
 * builds MainActivity and waits for four publications, and tab finds the pager, grid and refresh
 * tabs by their "TAB" tags. network fakes Wi-Fi, mobile data or no connection, while nextActivity,
 * details and tapCover follow the app into DetailsActivity and ReaderActivity. Each test then
 * checks titles, prices, files under PublicationStore and the extras passed to the reader.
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
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hu.renritec.core.data.Publication;
import hu.renritec.planetapp.over.AppRunner;
import hu.renritec.planetapp.over.R;
import hu.renritec.reader.activity.ReaderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

import unnamed.AccountService;
import unnamed.PublicationGridFragment;
import unnamed.PublicationPagerFragment;
import unnamed.PublicationStore;
import unnamed.RefreshableFragment;
import unnamed.ReloadableFragment;

/** The main screen's jobs against the stand-in server: list, refresh, details, downloads, delete, menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * In grid order, so an id maps to its title as TITLES[id - 6561].
     */
    private static final String[] TITLES = {"Planet Over 1 – Tavasz", "Planet Over 2 – Nyár", "Planet Over 3 – Tél",
        "Planet Over 4 – Különszám"};
    /**
     * Set by launch or by the test; details uses it to send the main screen to the background.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        AppRunner.startServer();
        // Every test starts on Wi-Fi unless it calls network again.
        network(true);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** true: on Wi-Fi, false: mobile data only, null: offline. */
    private static void network(Boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean on = Boolean.TRUE.equals(wifi);
        // The Wi-Fi entry is always registered, but connected only for true.
        NetworkInfo w = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
            : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
        // Active network: none when offline, the Wi-Fi entry for true, otherwise a connected
        // mobile network.
        shadowOf(cm).setActiveNetworkInfo(wifi == null ? null : on ? w : ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
    }

    private MainActivity launch() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        // Waits on the adapter count rather than on children, since the grid tab need not be shown
        // yet.
        AppRunner.runUntil(() -> grid(a) != null && grid(a).getCount() == 4, 30000);
        return a;
    }

    private static Fragment tab(FragmentActivity a, int i) {
        // Tab tags as the tests use them: TAB0 is the pager, or the ReloadableFragment on tablets,
        // TAB1 the grid and TAB2 the refresh tab.
        return a.getSupportFragmentManager().findFragmentByTag("TAB" + i);
    }

    private static GridView grid(MainActivity a) {
        Fragment f = tab(a, 1);
        // Null until tab 1 holds a grid fragment with its view; that view is itself the GridView.
        return f instanceof PublicationGridFragment && f.getView() != null ? (GridView) f.getView() : null;
    }

    /** Shows the covers tab and lays its grid out as the screen would. */
    private static GridView shownGrid(MainActivity a) throws Exception {
        // Selecting tab 1 makes the grid lay out its four children.
        a.getSupportActionBar().setSelectedNavigationItem(1);
        AppRunner.runUntil(() -> grid(a).getChildCount() == 4, 5000);
        return grid(a);
    }

    private static Intent nextActivity(Class<?> expected) throws Exception {
        AppRunner.runUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 30000);
        // getNextStartedActivity removes the intent, so the next call waits for a newer one.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The user leaves the main screen for details opened with {@code intent}. */
    private DetailsActivity details(Intent intent) {
        // Pausing and stopping first mirrors the user leaving; restart later brings the main
        // screen back.
        main.pause().stop();
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), 50 ms apart, give the view's touch handling a short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Taps the cover on the details screen, as a reader or buyer does. */
    private static void tapCover(DetailsActivity d) throws Exception {
        AppRunner.runUntil(() -> d.findViewById(R.id.cover_image) != null, 20000);
        tap(d.findViewById(R.id.cover_image));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertReader(Intent reader, int id, Integer freePages) {
        assertEquals(PublicationStore.pdfFile(app(), id).getAbsolutePath(), reader.getStringExtra("pdf_file_name"));
        assertEquals(id, reader.getIntExtra("pdf_publication_id", 0));
        assertEquals(TITLES[id - 6561], reader.getStringExtra("pdf_issue_title"));
        assertEquals(656, reader.getIntExtra("pdf_issue_id", 0));
        // null means the reader must get no free-pages extra; e.g. id 6562 expects TITLES[1] and
        // no such extra.
        assertEquals(freePages, reader.hasExtra("pdf_free_page_pairs") ? reader.getIntExtra("pdf_free_page_pairs", 0) : null);
    }

    private static boolean isPdf(File f) throws Exception {
        // ISO-8859-1 maps each byte to one char, so the header check works on any file content.
        return f.exists() && new String(Files.readAllBytes(f.toPath()), "ISO-8859-1").startsWith("%PDF");
    }

    /** Waits for the error alert with {@code message}, then taps its OK. */
    private static void dismissAlert(String message) throws Exception {
        AppRunner.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Compares the message before tapping; the settle lets work started by the tap finish.
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.settle(100);
    }

    @Test
    public void listShowsTheServersPublications() throws Exception {
        MainActivity a = launch();
        GridView grid = shownGrid(a);
        // Titles appear in the grid in server order.
        for (int i = 0; i < 4; i++)
            assertEquals(TITLES[i], ((TextView) grid.getChildAt(i).findViewById(R.id.thumb_title)).getText().toString());
        PublicationPagerFragment gallery = (PublicationPagerFragment) tab(a, 0);
        ViewPager pager = (ViewPager) gallery.getView().findViewById(R.id.pager);
        // The gallery tab pages through the same four publications.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(tab(a, 2) instanceof RefreshableFragment);

        // paging away releases the cover of the page the pager drops
        ViewGroup first = (ViewGroup) pager.findViewWithTag(PublicationStore.findPublication(a, 6561, 656));
        AppRunner.runUntil(() -> first.getChildAt(0) instanceof ImageView, 20000);
        Bitmap cover = ((BitmapDrawable) ((ImageView) first.getChildAt(0)).getDrawable()).getBitmap();
        // Jumping to the last page without scrolling makes the pager drop the first page, whose
        // cover bitmap must then be recycled.
        pager.setCurrentItem(3, false);
        AppRunner.settle(200);
        assertTrue(cover.isRecycled());
    }

    @Test
    public void retryMenuAndRefreshTabReloadTheList() throws Exception {
        // Starting offline leaves the list unloaded, with the retry button on tab 0.
        network(null);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        AppRunner.settle(500);
        View retry = tab(a, 0).getView().findViewById(R.id.btnAction);
        assertEquals(a.getString(R.string.loading_message), text(a, R.id.message));

        network(true);
        // Back online, retry loads the list.
        retry.performClick();
        AppRunner.runUntil(() -> grid(a) != null && grid(a).getCount() == 4, 30000);

        // The old grid fragment is kept so the wait can see it replaced.
        Fragment before = tab(a, 1);
        // Deleting the cached list forces menu item 2 to fetch it again, as the file's return
        // shows.
        assertTrue(PublicationStore.publicationsFile(a).delete());
        shadowOf(a).clickMenuItem(2);
        AppRunner.runUntil(() -> grid(a) != null && tab(a, 1) != before, 30000);
        assertEquals(4, grid(a).getCount());
        assertTrue(PublicationStore.publicationsFile(a).exists());

        Fragment again = tab(a, 1);
        a.getSupportActionBar().setSelectedNavigationItem(2);
        AppRunner.settle(200);
        ((ViewGroup) tab(a, 2).getView()).getChildAt(0).performClick();
        AppRunner.runUntil(() -> grid(a) != null && tab(a, 1) != again, 30000);
        assertEquals(4, grid(a).getCount());
    }

    @Test
    public void detailsShowDescriptionPriceAndSubscriptions() throws Exception {
        MainActivity a = launch();
        // The first pager page; its first child becomes the cover ImageView once loaded.
        View cover = ((ViewGroup) tab(a, 0).getView().findViewById(R.id.pager)).getChildAt(0);
        AppRunner.runUntil(() -> ((ViewGroup) cover).getChildAt(0) instanceof ImageView, 20000);
        tap(((ViewGroup) cover).getChildAt(0));
        DetailsActivity d = details(nextActivity(DetailsActivity.class));

        assertEquals(TITLES[0], text(d, R.id.cover_title));
        assertTrue(text(d, R.id.issue_description).contains("utazás, természet, tudomány"));
        // Issue price, then two subscriptions with their titles and prices, and a visible
        // subscribe button.
        assertEquals("990", text(d, R.id.issue_price));
        ViewGroup subs = (ViewGroup) d.findViewById(R.id.subscriptions_container);
        assertEquals(2, subs.getChildCount());
        assertEquals("Havi előfizetés", ((TextView) subs.getChildAt(0).findViewById(R.id.subscription_title)).getText().toString());
        assertEquals("2490", ((TextView) subs.getChildAt(0).findViewById(R.id.subscription_price)).getText().toString());
        assertEquals("24900", ((TextView) subs.getChildAt(1).findViewById(R.id.subscription_price)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.subscribe_button).getVisibility());
    }

    @Test
    public void downloadingAnOwnedIssueShowsProgressAndOpensTheReader() throws Exception {
        // Saved before launch, so the app loads this user's owned list at start.
        PublicationStore.saveUserId(app(), 1001);
        MainActivity a = launch();
        AppRunner.runUntil(() -> PublicationStore.itemsOwnedFile(a).exists(), 20000);
        GridView grid = shownGrid(a);
        // Alpha 128 on the thumbnail drawable is the faded look; the test checks it before and
        // after downloading.
        BooleanSupplier faded = () -> ((ImageView) grid.getChildAt(1).findViewById(R.id.thumb_image)).getDrawable().getAlpha() == 128;
        AppRunner.runUntil(faded, 20000); // its cover is drawn faded: not downloaded
        grid.performItemClick(grid.getChildAt(1), 1, 6562);
        DetailsActivity d = details(nextActivity(DetailsActivity.class));
        // The owned issue's purchase button shows price_owned instead of a price.
        assertEquals(d.getString(R.string.price_owned), text(d, R.id.issue_purchase));

        // Tapping the cover downloads the PDF, then starts the reader.
        tapCover(d);
        Intent reader = nextActivity(ReaderActivity.class);
        assertReader(reader, 6562, null);
        assertTrue(isPdf(PublicationStore.pdfFile(d, 6562)));
        // Takes the last ProgressDialog shown, the download's; it must reach 100 and be closed.
        ProgressDialog progress = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof ProgressDialog)
                progress = (ProgressDialog) dialog;
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        main.restart().resume(); // back on the main screen, the downloaded cover is no longer faded
        AppRunner.runUntil(() -> !faded.getAsBoolean(), 5000);
    }

    @Test
    public void downloadedPdfOpensDownloadsAgainAndIsDeletedFromTheGrid() throws Exception {
        File pdf = PublicationStore.pdfFile(app(), 6561);
        // A file exists for 6561, so it is treated as downloaded although its content is no PDF.
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("old".getBytes());
        }
        MainActivity a = launch();
        GridView grid = shownGrid(a);
        View first = grid.getChildAt(0);

        grid.performItemClick(first, 0, 6561);
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        // A downloaded issue offers a two-item choice; item 1 downloads it again and opens the
        // reader with 2 free page pairs.
        assertEquals(2, shadowOf(actions).getItems().length);
        shadowOf(actions).clickOnItem(1);
        assertReader(nextActivity(ReaderActivity.class), 6561, 2);
        assertTrue(isPdf(pdf));

        grid.performItemClick(first, 0, 6561);
        // Item 0 opens the reader on the file as it is.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertReader(nextActivity(ReaderActivity.class), 6561, 2);

        first.showContextMenu();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.context_com_pdf), shadowOf(menu).getAdapter().getItem(0).toString());
        assertEquals(a.getString(R.string.context_com_detail), shadowOf(menu).getAdapter().getItem(1).toString());
        // The first context menu item deletes the PDF.
        shadowOf(menu).clickOnItem(0);
        assertFalse(pdf.exists());

        // With no file left, a click opens the details screen for 6561 instead.
        grid.performItemClick(first, 0, 6561);
        assertEquals(6561, ((Publication) nextActivity(DetailsActivity.class)
            .getParcelableExtra("KEY_PUBLICATION")).getId());
    }

    @Test
    public void sampleDownloadIsSavedAndChecked() throws Exception {
        MainActivity a = launch();
        Fragment before = tab(a, 1);
        // Child 1 of the refresh tab is its progress bar.
        ProgressBar bar = (ProgressBar) ((ViewGroup) tab(a, 2).getView()).getChildAt(1);
        // Requests 6563 with the flag true; the test then expects a sample file rather than the
        // issue's PDF, and a reloaded grid tab.
        AccountService.requestIssue(a, 6563, true);
        AppRunner.runUntil(() -> tab(a, 1) != before && grid(a) != null, 30000);

        assertEquals(100, bar.getProgress());
        File sample = PublicationStore.sampleFile(a);
        assertTrue(isPdf(sample));
        assertFalse(PublicationStore.pdfFile(a, 6563).exists());
        // Just after the download, the sample passes the validity check.
        assertTrue(PublicationStore.isSampleValid(a));
        // Cutting one byte off the sample makes the validity check fail.
        try (RandomAccessFile f = new RandomAccessFile(sample, "rw")) {
            f.setLength(f.length() - 1);
        }
        assertFalse(PublicationStore.isSampleValid(a));
    }

    @Test
    public void aLookupThatCouldNotLoadTheListLoadsItNextTime() throws Exception {
        // With the server down the lookup yields null; once it is back, the same call must load
        // the list instead of keeping that failure.
        StubServer.stop();
        assertNull(PublicationStore.findPublication(app(), 6563, 656));
        StubServer.start();
        assertEquals(TITLES[2], PublicationStore.findPublication(app(), 6563, 656).getTitle());
    }

    @Test
    public void menuOpensSettings() throws Exception {
        MainActivity a = launch();
        // Menu item 1 starts the portrait settings activity.
        assertTrue(shadowOf(a).clickMenuItem(1));
        nextActivity(SettingsActivityPortrait.class);
    }

    @Test
    public void failedDownloadsShowTheMessageAndLeaveNoFile() throws Exception {
        MainActivity a = launch();
        GridView grid = shownGrid(a);
        grid.performItemClick(grid.getChildAt(2), 2, 6563);
        DetailsActivity d = details(nextActivity(DetailsActivity.class));
        File pdf = PublicationStore.pdfFile(d, 6563);

        // On mobile data with the default setting, tapping the cover only shows
        // download_needs_network.
        network(false);
        tapCover(d);
        dismissAlert(d.getString(R.string.download_needs_network));
        // Offline, allowing any network still gives the same message and no file.
        network(null);
        PreferenceManager.getDefaultSharedPreferences(d).edit().putString("common_wifi_or_anyelse", "1").commit();
        tapCover(d);
        dismissAlert(d.getString(R.string.download_needs_network));
        assertFalse(pdf.exists());

        network(false);
        // Mobile data is now allowed; with user id 999999 saved, the download ends in
        // unknown_error, writes no file and starts no reader.
        PublicationStore.saveUserId(d, 999999);
        tapCover(d);
        dismissAlert(d.getString(R.string.unknown_error));
        assertFalse(pdf.exists());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void tabletShowsTheGridBesideTheDetails() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        AppRunner.runUntil(() -> a.findViewById(R.id.gridview) != null
            && ((GridView) a.findViewById(R.id.gridview)).getChildCount() == 4, 30000);
        // On a wide screen tab 0 is the ReloadableFragment, with the first issue and its price
        // shown beside the grid.
        assertTrue(tab(a, 0) instanceof ReloadableFragment);
        assertEquals(TITLES[0], text(a, R.id.cover_title));
        assertEquals(a.getString(R.string.price_issue) + ":\n990", text(a, R.id.issue_purchase));

        GridView grid = (GridView) a.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(3), 3, 6564);
        // Clicking grid item 3 switches the details pane to that issue.
        assertEquals(TITLES[3], text(a, R.id.cover_title));
    }
}
