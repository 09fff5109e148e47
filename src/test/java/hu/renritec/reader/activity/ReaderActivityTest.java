/*
 * Robolectric tests of ReaderActivity on PDFs built at test time with PDFBox. publication saves a
 * PDF where PublicationStore looks for it and makes a Publication from a Parcel. open starts the
 * reader with the app's own reader intent. Rendering is asynchronous, so shown polls until the
 * displayed MuPDFDoublePageView has finished loading and holds its links, and most assertions read
 * the page through it. touch, tap, swipe and tapPage turn coordinates into MotionEvents, with
 * tapPage scaling PDF points by mSourceScale. The tests cover portrait pages, landscape spreads,
 * navigation, the zoom limit, resuming, hiding the bars, links, the paywall, unreadable files and
 * closing.
 */
package hu.renritec.reader.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import hu.renritec.core.data.Publication;
import hu.renritec.planetapp.over.AppRunner;
import hu.renritec.reader.common.ReaderView;
import hu.renritec.reader.common.TwoWayView;
import hu.renritec.reader.doublepage.MuPDFDoublePageView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PublicationStore;
import unnamed.R;
import unnamed.SinglePageView;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    /**
     * Publication id of n A5 pages ("Page 1", ...) saved where the app keeps it; page 0 links to the last page at
     * the top left and to the web below. encrypt: only a user password opens it.
     */
    public static Publication publication(int id, int n, boolean encrypt) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < n; i++) {
                // PDFBox's A5 is about 419.5 by 595.3 points. Coordinates drawn on it start at the
                // bottom left, as in any PDF.
                PDPage page = new PDPage(PDRectangle.A5);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 20);
                    cs.newLineAtOffset(100, 300);
                    cs.showText("Page " + (i + 1));
                    cs.endText();
                }
            }
            PDPageFitDestination last = new PDPageFitDestination();
            // The internal link targets page n - 1, so n must be at least 1.
            last.setPage(doc.getPage(n - 1));
            PDAnnotationLink internal = new PDAnnotationLink(), external = new PDAnnotationLink();
            // This rectangle covers x 20-120 and y 500-550 from the bottom, which is about y 45-95
            // from the top. The tap at (60, 70) in the tests lands inside it.
            internal.setRectangle(new PDRectangle(20, 500, 100, 50));
            internal.setDestination(last);
            PDActionURI uri = new PDActionURI();
            uri.setURI("http://example.org/");
            // This rectangle covers y 100-150 from the bottom, which is about y 445-495 from the
            // top. That is where the tap at (60, 470) hits the web link.
            external.setRectangle(new PDRectangle(20, 100, 100, 50));
            external.setAction(uri);
            doc.getPage(0).getAnnotations().add(internal);
            doc.getPage(0).getAnnotations().add(external);
            if (encrypt)
                doc.protect(new StandardProtectionPolicy("owner", "user", new AccessPermission()));
            // The file is saved under PublicationStore.pdfFile for this id, the path the reader
            // intent is built from.
            doc.save(PublicationStore.pdfFile(app, id));
        }
        // The values are written in the order Publication.CREATOR reads them: the id, the title,
        // then a third int. The title test confirms "Issue " + id ends up as the title.
        Parcel p = Parcel.obtain();
        p.writeInt(id);
        p.writeString("Issue " + id);
        p.writeInt(656);
        // Rewinds the parcel, since without it CREATOR would start reading after the data just
        // written.
        p.setDataPosition(0);
        return Publication.CREATOR.createFromParcel(p);
    }

    /** Opens the reader as the app does; freePairs -1: owned. */
    static ActivityController<ReaderActivity> open(Publication pub, int freePairs) {
        Intent intent = PublicationStore.readerIntent(RuntimeEnvironment.getApplication(), pub);
        // A negative count leaves the extra out, which these tests use for an owned issue.
        if (freePairs >= 0)
            intent.putExtra("pdf_free_page_pairs", freePairs);
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup();
    }

    /** The displayed page view once rendered with its links loaded. */
    static MuPDFDoublePageView shown(ReaderActivity a) throws Exception {
        ReaderView rv = ReaderActivity.getReaderView(a);
        // All three conditions are needed. The view may still be another type, still show its busy
        // indicator, or not yet have its links, and tapping a link before mLinks is set would find
        // nothing.
        AppRunner.runUntil(() -> rv.getDisplayedView() instanceof MuPDFDoublePageView
                && ((MuPDFDoublePageView) rv.getDisplayedView()).mBusyIndicator == null
                && ((MuPDFDoublePageView) rv.getDisplayedView()).mLinks != null, 30000);
        return (MuPDFDoublePageView) rv.getDisplayedView();
    }

    static String label(ReaderActivity a) {
        return ReaderActivity.getPageNumberView(a).getText().toString();
    }

    /** One touch event with a pointer at each x, y pair. */
    static void touch(View v, int action, float... xy) {
        // Values come in x, y pairs. With an odd count the last value is dropped by the integer
        // division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0..n-1 match the pointer indexes, which the pointer-index bits of
            // ACTION_POINTER_DOWN and UP rely on.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now. The remaining arguments give no meta or button
        // state, a precision of 1, and zero device, edge flags, source and flags.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        // Advances the main looper clock by 400 ms so that work the tap posts with a delay has run
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Drags across 80% of the reader's width: dir 1 to the next item, -1 to the previous one. */
    static void swipe(ReaderActivity a, int dir) {
        ReaderView rv = ReaderActivity.getReaderView(a);
        // For a width of 1000 and dir 1, the drag starts at x 900, moves 80 px in each of ten
        // steps to 100, and lifts at 100. With dir -1 it runs from 100 to 900.
        float w = rv.getWidth(), y = rv.getHeight() / 2f, x = dir > 0 ? w * 0.9f : w * 0.1f;
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++)
            touch(rv, MotionEvent.ACTION_MOVE, x - dir * w * 0.08f * i, y);
        touch(rv, MotionEvent.ACTION_UP, x - dir * w * 0.8f, y);
    }

    /** Taps a page point (PDF points, top left origin) on the page view. */
    static void tapPage(ReaderActivity a, MuPDFDoublePageView pv, float x, float y) {
        // A page point maps to reader coordinates as the page view's left or top plus the point
        // times mSourceScale.
        tap(ReaderActivity.getReaderView(a), pv.getLeft() + x * pv.mSourceScale, pv.getTop() + y * pv.mSourceScale);
    }

    @Test
    public void opensWithTitleAndPageCountShowingSinglePagesInPortrait() throws Exception {
        ReaderActivity a = open(publication(7101, 5, false), -1).get();
        MuPDFDoublePageView pv = shown(a);
        assertEquals("Issue 7101", ((android.widget.TextView) a.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("1 / 5", label(a));
        // In portrait each of the 5 pages is its own adapter item.
        assertEquals(5, ReaderActivity.getReaderView(a).getAdapter().getCount());
        assertTrue(pv instanceof SinglePageView);
        assertEquals(0, pv.getPage());
        // A drawable on mEntireView means the page image has been rendered.
        assertNotNull(pv.mEntireView.getDrawable());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheCoverAloneThenPairsOfPages() throws Exception {
        ReaderActivity a = open(publication(7102, 5, false), -1).get();
        MuPDFDoublePageView pv = shown(a);
        // In landscape, 5 pages make 3 items: the cover alone, then 2-3 and 4-5. That is 1 + 4/2.
        assertEquals(3, ReaderActivity.getReaderView(a).getAdapter().getCount());
        assertTrue(pv.isSinglePage());
        assertEquals("1 / 5", label(a));
        ReaderView rv = ReaderActivity.getReaderView(a);
        for (int i = 0; i < rv.getChildCount(); i++) // the next spread waits beyond the right edge
            assertTrue(rv.getChildAt(i) == pv || rv.getChildAt(i).getLeft() >= rv.getWidth());
        // the cover's link to the last page opens the spread holding it
        tapPage(a, pv, 60, 70);
        // shown is called again because the link swaps the displayed view and starts a new render.
        pv = shown(a);
        assertFalse(pv.isSinglePage());
        // getPage gives the 0-based first page of the spread, so 3 stands for pages 4-5.
        assertEquals(3, pv.getPage());
        assertEquals("4-5 / 5", label(a));
        // both pages side by side, the second one A5 width to the right
        assertEquals(PDRectangle.A5.getWidth(), pv.mSecondPageOffset.x, 0.01);
        // Two A5 widths scaled to pixels, with 1 px of tolerance for rounding.
        assertEquals(2 * PDRectangle.A5.getWidth() * pv.mSourceScale, pv.getMeasuredWidth(), 1);
        assertNotNull(pv.mEntireView.getDrawable());
        swipe(a, -1);
        // Swiping back from spread 4-5 reaches 2-3, whose first page index is 1.
        assertEquals(1, shown(a).getPage());
        assertEquals("2-3 / 5", label(a));
    }

    @Test
    public void swipeSeekBarAndThumbnailsMoveBetweenPages() throws Exception {
        ReaderActivity a = open(publication(7103, 5, false), -1).get();
        shown(a);
        swipe(a, 1);
        assertEquals(1, shown(a).getPage());
        swipe(a, -1);
        assertEquals("1 / 5", label(a));

        SeekBar bar = ReaderActivity.getPageSeekBar(a);
        // A tap at the far right end of the seek bar picks the last page, index 4.
        tap(bar, bar.getWidth() - 1, bar.getHeight() / 2f);
        assertEquals(4, shown(a).getPage());
        assertEquals("5 / 5", label(a));

        TwoWayView thumbs = ReaderActivity.getThumbnailList(a);
        // Thumbnails are created as they load, so the test waits for more than two of them before
        // tapping one.
        AppRunner.runUntil(() -> thumbs.getChildCount() > 2, 30000);
        View spread = thumbs.getChildAt(1);
        tap(thumbs, (spread.getLeft() + spread.getRight()) / 2f, spread.getHeight() / 2f);
        // In portrait, thumbnail child 1 is page index 1.
        assertEquals(1, shown(a).getPage());
        assertEquals("2 / 5", label(a));
    }

    @Test
    public void zoomStopsAtTheStoredMaxScale() throws Exception {
        // The maximum zoom of 3 is stored ahead of time in the preferences named after the
        // activity class, under key_single_zoom.
        RuntimeEnvironment.getApplication().getSharedPreferences(ReaderActivity.class.getName(), 0).edit().putFloat("key_single_zoom", 3f).commit();
        ReaderActivity a = open(publication(7104, 3, false), -1).get();
        MuPDFDoublePageView pv = shown(a);
        ReaderView rv = ReaderActivity.getReaderView(a);
        float cx = rv.getWidth() / 2f, cy = rv.getHeight() / 2f;
        touch(rv, MotionEvent.ACTION_DOWN, cx - 20, cy);
        // The second pointer's index, 1, is shifted into the action so that the event reads as
        // pointer 1 going down.
        touch(rv, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy);
        for (int i = 1; i <= 20; i++)
            touch(rv, MotionEvent.ACTION_MOVE, cx - 20 - 10 * i, cy, cx + 20 + 10 * i, cy);
        shadowOf(Looper.getMainLooper()).idle();
        // A view wider than its measured width shows that the pinch has already zoomed in.
        assertTrue(pv.getWidth() > pv.getMeasuredWidth());
        for (int i = 21; i <= 60; i++)
            touch(rv, MotionEvent.ACTION_MOVE, cx - 20 - 10 * i, cy, cx + 20 + 10 * i, cy);
        touch(rv, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 620, cy, cx + 620, cy);
        touch(rv, MotionEvent.ACTION_UP, cx - 620, cy);
        shadowOf(Looper.getMainLooper()).idle();
        // Zoom is capped at the stored 3, so the width is three times the measured width, within 2
        // px.
        assertEquals(3 * pv.getMeasuredWidth(), pv.getWidth(), 2);
        // Zooming leaves the page unchanged.
        assertEquals(0, pv.getPage());
    }

    @Test
    public void reopeningResumesAtTheLastPageInEitherLayout() throws Exception {
        Publication pub = publication(7105, 6, false);
        ActivityController<ReaderActivity> c = open(pub, -1);
        shown(c.get());
        // Index 5 is the last of 6 portrait pages. Destroying the activity afterwards is what the
        // reopened reader resumes from.
        ReaderActivity.getReaderView(c.get()).setDisplayedViewIndex(5);
        c.pause().stop().destroy();

        ReaderActivity a = open(pub, -1).get();
        assertEquals(5, shown(a).getPage());
        assertEquals("6 / 6", label(a));
        a.finish();

        // in spreads: the last page of an even count stands alone
        RuntimeEnvironment.setQualifiers("+land");
        a = open(pub, -1).get();
        // With 6 pages, the spreads are the cover, 2-3, 4-5 and then 6 alone, so the resumed page
        // is a single page.
        assertTrue(shown(a).isSinglePage());
        assertEquals(5, shown(a).getPage());
        assertEquals("6 / 6", label(a));
    }

    @Test
    public void tappingThePageCentreTogglesTheBarsWhichAlsoHideByThemselves() throws Exception {
        ActivityController<ReaderActivity> c = open(publication(7106, 3, false), -1);
        ReaderActivity a = c.get();
        MuPDFDoublePageView pv = shown(a);
        assertTrue(ReaderActivity.areButtonsShown(a));
        // (210, 300) is about the centre of an A5 page, which is 419.5 by 595.3 points. A tap
        // there toggles the bars instead of following a link.
        tapPage(a, pv, 210, 300);
        assertFalse(ReaderActivity.areButtonsShown(a));
        // One second lets the hide animation finish, after which both panels are INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, ReaderActivity.getBottomPanel(a).getVisibility());
        assertEquals(View.INVISIBLE, ReaderActivity.getTopBarAnimator(a).getVisibility());

        // hidden bars stay hidden when the activity is made again
        c.recreate();
        // recreate builds a new activity instance, so the reference and its page view are fetched
        // again.
        a = c.get();
        pv = shown(a);
        assertFalse(ReaderActivity.areButtonsShown(a));

        tapPage(a, pv, 210, 300);
        assertTrue(ReaderActivity.areButtonsShown(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, ReaderActivity.getBottomPanel(a).getVisibility());
        // The bars have been shown for 8 s now, still inside the 10 s before they hide by
        // themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // a touch on a bar starts the 10 s again
        SeekBar bar = ReaderActivity.getPageSeekBar(a);
        int[] at = new int[2];
        // Window coordinates are used because the tap is sent to the decor view. It lands 5 px
        // into the seek bar at half its height.
        bar.getLocationInWindow(at);
        tap(a.getWindow().getDecorView(), at[0] + 5, at[1] + bar.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // Nine seconds after that touch, which is 17 s after the bars were shown, they are still
        // up. One more second then hides them.
        assertTrue(ReaderActivity.areButtonsShown(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ReaderActivity.areButtonsShown(a));
    }

    @Test
    public void linksJumpToTheirPageOrOpenTheBrowser() throws Exception {
        ReaderActivity a = open(publication(7107, 5, false), -1).get();
        // The cover's internal link leads to the last page, index 4.
        tapPage(a, shown(a), 60, 70);
        assertEquals(4, shown(a).getPage());
        assertEquals("5 / 5", label(a));

        ReaderActivity.getReaderView(a).setDisplayedViewIndex(0);
        // The reader is sent back to page 0. The point (60, 470) lies in the web link, about y
        // 445-495 from the top.
        tapPage(a, shown(a), 60, 470);
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/", browser.getDataString());
    }

    @Test
    public void pagesPastTheFreeOnesAreRefusedWithThePaywallDialog() throws Exception {
        // With one free page pair, 8 pages and portrait layout, index 2 can still be reached, but
        // the swipe to index 3 is refused.
        ReaderActivity a = open(publication(7108, 8, false), 1).get();
        shown(a);
        ReaderActivity.getReaderView(a).setDisplayedViewIndex(2);
        assertEquals(2, shown(a).getPage());
        // No dialog exists before the refused move.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DIALOG"));
        swipe(a, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The refused swipe leaves the reader on index 2, labelled 3 / 8.
        assertEquals(2, shown(a).getPage());
        assertEquals("3 / 8", label(a));
        // The paywall is looked up only after the looper has been idled, because a DialogFragment
        // is added through a fragment transaction that runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment paywall = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DIALOG");
        ((AlertDialog) paywall.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(7108, shadowOf(a.getApplication()).getBroadcastIntents().get(0).getIntExtra("pdf_publication_id", 0));
    }

    @Test
    @Config(qualifiers = "land")
    public void inSpreadsTheFreePagePairsCountSpreads() throws Exception {
        ReaderActivity a = open(publication(7112, 8, false), 1).get();
        shown(a);
        // In landscape the same single free pair allows spread index 1 (pages 2-3). Index 2 is
        // refused and the view stays on 2-3 / 8, unlike portrait where page index 2 was allowed.
        ReaderActivity.getReaderView(a).setDisplayedViewIndex(1);
        assertEquals(1, shown(a).getPage());
        ReaderActivity.getReaderView(a).setDisplayedViewIndex(2);
        assertEquals(1, shown(a).getPage());
        assertEquals("2-3 / 8", label(a));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment paywall = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DIALOG");
        // The paywall is dismissed and the looper idled so that the dialog is removed before the
        // test ends.
        paywall.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDamagedOrEncryptedFileShowsTheCannotOpenDialog() throws Exception {
        Publication damaged = publication(7109, 3, false);
        File file = PublicationStore.pdfFile(RuntimeEnvironment.getApplication(), 7109);
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Cutting the file to its first 200 bytes leaves a PDF that cannot be parsed.
        Files.write(file.toPath(), java.util.Arrays.copyOf(bytes, 200));
        // The damaged file and an encrypted one opened without its password both go through the
        // same checks.
        for (Publication pub : new Publication[] { damaged, publication(7110, 3, true) }) {
            ReaderActivity a = open(pub, -1).get();
            // No reader view exists when the file cannot be opened. Only the dialog is shown.
            assertNull(ReaderActivity.getReaderView(a));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(R.string.pdf_dlg_cannot_open_title), shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void theBackLinkAndTheBackKeyCloseTheReader() throws Exception {
        Publication pub = publication(7111, 3, false);
        ReaderActivity a = open(pub, -1).get();
        shown(a);
        // Clicking the link bar closes the reader in the same way as the back key below.
        a.findViewById(R.id.linkBar).performClick();
        assertTrue(a.isFinishing());

        a = open(pub, -1).get();
        shown(a);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
