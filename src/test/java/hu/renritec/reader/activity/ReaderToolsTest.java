/*
 * Robolectric tests of the reader's tools: search, reflow mode, bookmarks, the page overview, the
 * outline button and form field entry. All of them use a six-page PDF built with PDFBox as
 * 6561.pdf in the files dir. open writes that PDF, starts ReaderActivity directly with file, id
 * and title extras, and keeps the controller in a field so that close() tears it down after each
 * test. It then waits until the displayed page is no longer blank. Rendering, search and loading
 * finish later than the clicks that start them, so the helpers poll with AppRunner.runUntil under
 * the shared limit T. The started field carries the activity-for-result request from the bookmark
 * and overview launches to the receiveResult calls that return their answer.
 */
package hu.renritec.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import hu.renritec.core.util.CryptUtil;
import hu.renritec.planetapp.over.AppRunner;
import hu.renritec.reader.common.MuPDFCore;
import hu.renritec.reader.doublepage.DoublePageView;
import hu.renritec.reader.doublepage.MuPDFDoublePageView;
import unnamed.R;
import unnamed.ReaderAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ReaderToolsTest {
    /**
     * The one limit used by every runUntil wait in this class.
     */
    private static final long T = 20000;
    private ActivityController<ReaderActivity> controller;
    /**
     * The last activity started for result. Its intent is needed both to build the child activity
     * and to route the child's result back with receiveResult.
     */
    private ShadowActivity.IntentForResult started;
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        // The controller is null when no reader was opened or when a test has already destroyed
        // it, as the overview test does.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    /** Six A5 pages "Page n ..."; "comet" on pages 2, 3 and 4 (0-based); a text field on page 0. */
    private File pdf() throws Exception {
        // The file name uses the same id, 6561, that open passes as pdf_publication_id. The
        // bookmark test expects a 6561.bm file next to it.
        File file = new File(app.getFilesDir(), "6561.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            for (int i = 0; i < 6; i++) {
                PDPage page = new PDPage(PDRectangle.A5);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(font, 14);
                    cs.newLineAtOffset(40, 500);
                    // For example, i = 0 gives "Page 1 planets" and i = 2 gives "Page 3 a comet
                    // passes". Hits are therefore on labels 3, 4 and 5 of 6.
                    cs.showText("Page " + (i + 1) + (i >= 2 && i <= 4 ? " a comet passes" : " planets"));
                    cs.endText();
                }
            }
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDResources resources = new PDResources();
            form.setDefaultResources(resources);
            // The appearance string names the font by whatever key resources.add assigned to it,
            // at size 12 with a black fill ("0 g").
            form.setDefaultAppearance("/" + resources.add(font).getName() + " 12 Tf 0 g");
            PDTextField field = new PDTextField(form);
            field.setPartialName("name");
            form.getFields().add(field);
            PDAnnotationWidget widget = field.getWidgets().get(0);
            widget.setRectangle(new PDRectangle(50, 300, 200, 30)); // page points x 50-250, y from top 265-295
            widget.setPage(doc.getPage(0));
            // The widget must also be in page 0's annotation list for the field to appear on that
            // page.
            doc.getPage(0).getAnnotations().add(widget);
            doc.save(file);
        }
        return file;
    }

    private ReaderActivity open(int outlinePage) throws Exception {
        Intent intent = new Intent(app, ReaderActivity.class).putExtra("pdf_file_name", pdf().getAbsolutePath())
                .putExtra("pdf_publication_id", 6561).putExtra("pdf_issue_title", "Tools");
        // A negative value leaves the outline extra out.
        if (outlinePage >= 0)
            intent.putExtra("pdf_outline_page", outlinePage);
        controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        ReaderActivity a = controller.get();
        // The test waits until the displayed view is a DoublePageView whose content is no longer
        // blank.
        AppRunner.runUntil(() -> page(a) != null && !page(a).mIsBlank, T);
        return a;
    }

    private static DoublePageView page(ReaderActivity a) {
        View v = ReaderActivity.getReaderView(a).getDisplayedView();
        // This returns null while the displayed view is something else, such as the TextView that
        // reflow mode shows.
        return v instanceof DoublePageView ? (DoublePageView) v : null;
    }

    private static String at(ReaderActivity a) {
        return ReaderActivity.getPageNumberView(a).getText().toString();
    }

    private static void search(ReaderActivity a, int button, String expectAt) throws Exception {
        a.findViewById(button).performClick();
        // Both the new label and the search boxes must be in place, because the page moves before
        // its highlights are set.
        AppRunner.runUntil(() -> at(a).equals(expectAt) && page(a) != null && page(a).mSearchBoxes != null, T);
    }

    private void alert(int title) throws Exception {
        AppRunner.runUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf keeps a dialog without a title from throwing during the comparison.
            return d != null && d.isShowing() && app.getString(title).equals(String.valueOf(shadowOf(d).getTitle()));
        }, T);
    }

    @Test
    public void searchHighlightsHitOnLaterPageNextAndPreviousGoOnFromIt() throws Exception {
        ReaderActivity a = open(-1);
        a.findViewById(R.id.searchButton).performClick();
        // The next-hit button stays disabled while the search field is empty and becomes enabled
        // once text is entered.
        assertFalse(a.findViewById(R.id.searchPageRightButton).isEnabled());
        EditText field = ReaderActivity.getSearchField(a);
        // The capital "Comet" still finds the lowercase word, which shows that the search ignores
        // case.
        field.setText("Comet");
        assertTrue(a.findViewById(R.id.searchPageRightButton).isEnabled());
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Searching from page 1, the first hit is page index 2, labelled 3 / 6.
        AppRunner.runUntil(() -> at(a).equals("3 / 6") && page(a) != null && page(a).mSearchBoxes != null, T);
        assertEquals(1, page(a).mSearchBoxes.length);
        // The baseline lies 500 points from the bottom. On a page about 595 points high, that is
        // about 95 from the top, the bottom of the hit box within 1.
        assertEquals(595 - 500, page(a).mSearchBoxes[0].bottom, 1);

        search(a, R.id.searchPageRightButton, "4 / 6");
        search(a, R.id.searchPageRightButton, "5 / 6");
        // No page after index 4 holds the word, so the reader shows an alert and stays on 5 / 6.
        a.findViewById(R.id.searchPageRightButton).performClick();
        alert(R.string.noFurtherOccurrences);
        assertEquals("5 / 6", at(a));
        search(a, R.id.searchPageLeftButton, "4 / 6");

        a.findViewById(R.id.cancelSearchButton).performClick();
        // Cancelling the search clears the highlight boxes on the page.
        assertNull(page(a).mSearchBoxes);
    }

    @Test
    public void enterInSearchFieldShowsHitThoughTheDoneActionStartsTheSearchAgain() throws Exception {
        ReaderActivity a = open(-1);
        a.findViewById(R.id.searchButton).performClick();
        EditText field = ReaderActivity.getSearchField(a);
        field.setText("comet");
        CountDownLatch queueHeld = new CountDownLatch(1);
        // A ReaderAsyncTask that blocks on the latch is started before Enter is pressed. It is
        // released only after the main looper has run what the key events posted, and the search
        // must still reach page 3 afterwards.
        new ReaderAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    queueHeld.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        }.execute();
        // Enter is sent as separate down and up events, as a hardware key would send it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        queueHeld.countDown();
        AppRunner.runUntil(() -> at(a).equals("3 / 6") && page(a) != null && page(a).mSearchBoxes != null, T);
    }

    @Test
    public void absentWordGivesTextNotFound() throws Exception {
        ReaderActivity a = open(-1);
        a.findViewById(R.id.searchButton).performClick();
        ReaderActivity.getSearchField(a).setText("nebula");
        ReaderActivity.getSearchField(a).onEditorAction(EditorInfo.IME_ACTION_DONE);
        alert(R.string.textNotFound);
        assertEquals("1 / 6", at(a));
        assertNull(page(a).mSearchBoxes);
    }

    @Test
    @Config(qualifiers = "land")
    public void searchInSpreadsHighlightsBothPages() throws Exception {
        ReaderActivity a = open(-1);
        a.findViewById(R.id.searchButton).performClick();
        EditText field = ReaderActivity.getSearchField(a);
        field.setText("comet");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRunner.runUntil(() -> at(a).equals("2-3 / 6") && page(a) != null && page(a).secondPageSearchBoxes != null, T);
        // Spread 2-3 holds pages 2 and 3. Only page 3 has the word, so the first page's box array
        // is empty and the second page's has one box.
        assertEquals(0, page(a).mSearchBoxes.length);
        assertEquals(1, page(a).secondPageSearchBoxes.length);

        search(a, R.id.searchPageRightButton, "4-5 / 6");
        // On spread 4-5 both pages contain the word.
        assertEquals(1, page(a).mSearchBoxes.length);
        assertEquals(1, page(a).secondPageSearchBoxes.length);
        search(a, R.id.searchPageLeftButton, "2-3 / 6");
    }

    @Test
    public void modeButtonsSwitchReflowOnAndOffAndBackLeavesIt() throws Exception {
        ReaderActivity a = open(-1);
        TextView message = ReaderActivity.getMessageView(a);
        // The top mode button turns reflow on, shows a message, and hides that message again.
        a.findViewById(R.id.topModeButton).performClick();
        assertEquals(app.getString(R.string.pdf_reflow_on), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        AppRunner.runUntil(() -> message.getVisibility() == View.INVISIBLE, T);
        AppRunner.runUntil(() -> ReaderActivity.getReaderView(a).getDisplayedView() instanceof TextView, T);
        TextView text = (TextView) ReaderActivity.getReaderView(a).getDisplayedView();
        // In reflow the displayed view is a TextView with the page's text, and the text is
        // reported if the assertion fails.
        assertTrue(text.getText().toString(), text.getText().toString().contains("Page 1 planets"));
        // Search and the bookmark button are disabled while reflow is on.
        assertFalse(a.findViewById(R.id.searchButton).isEnabled());
        assertFalse(a.findViewById(R.id.toggleOverviewButton).isEnabled());

        a.findViewById(R.id.bottomModeButton).performClick();
        assertEquals(app.getString(R.string.pdf_reflow_off), message.getText().toString());
        AppRunner.runUntil(() -> page(a) != null && !page(a).mIsBlank, T);
        assertTrue(a.findViewById(R.id.searchButton).isEnabled());

        a.findViewById(R.id.topModeButton).performClick();
        AppRunner.runUntil(() -> ReaderActivity.getReaderView(a).getDisplayedView() instanceof TextView, T);
        // Back while in reflow returns to page view instead of finishing the reader.
        a.onBackPressed();
        AppRunner.runUntil(() -> page(a) != null, T);
        assertFalse(a.isFinishing());
    }

    private ActivityController<BookmarkActivity> bookmarks(ReaderActivity a) {
        a.findViewById(R.id.toggleOverviewButton).performClick();
        // The launch is captured and BookmarkActivity is built from its intent.
        started = shadowOf(a).getNextStartedActivityForResult();
        ActivityController<BookmarkActivity> b = Robolectric.buildActivity(BookmarkActivity.class, started.intent).setup();
        // The looper is idled so that the list fills before the test reads it.
        ShadowLooper.idleMainLooper();
        return b;
    }

    private static ListView list(ActivityController<BookmarkActivity> b) {
        return (ListView) b.get().findViewById(R.id.bookmarks_list);
    }

    @Test
    public void bookmarkAddedListedOpenedRemovedAndKeptEncrypted() throws Exception {
        File stored = new File(app.getFilesDir(), "6561.bm");
        // An empty, unencrypted list is planted first. The activity reads it as zero bookmarks.
        Files.write(stored.toPath(), "<bookmarkList/>".getBytes("UTF-8"));
        ReaderActivity a = open(-1);
        // Index 4 is page 5.
        ReaderActivity.getReaderView(a).setDisplayedViewIndex(4);
        ActivityController<BookmarkActivity> b = bookmarks(a);
        assertEquals(0, list(b).getCount());
        b.get().findViewById(R.id.bookmarks_btnaddbookmark).performClick();
        // Adding the same page a second time still leaves one entry.
        b.get().findViewById(R.id.bookmarks_btnaddbookmark).performClick();
        assertEquals(1, list(b).getCount());
        b.pause().stop().destroy();
        byte[] bytes = Files.readAllBytes(stored.toPath());
        // After the activity closes, the stored file no longer contains the plain word. Decrypting
        // it gives the 0-based page number 4.
        assertFalse(new String(bytes, "ISO-8859-1").contains("bookmark"));
        assertTrue(CryptUtil.decryptString(bytes).contains(">4<"));

        ReaderActivity.getReaderView(a).setDisplayedViewIndex(0);
        b = bookmarks(a);
        View row = list(b).getChildAt(0);
        // The row shows the 1-based page, 5, followed by the page suffix string.
        assertEquals("5" + app.getString(R.string.pageSuffix), ((TextView) row).getText().toString());
        list(b).performItemClick(row, 0, 0);
        assertTrue(b.get().isFinishing());
        // Robolectric does not pass results back on its own, so the bookmark activity's result
        // code is delivered to the reader by hand.
        shadowOf(a).receiveResult(started.intent, shadowOf(b.get()).getResultCode(), null);
        assertEquals("5 / 6", at(a));
        b.pause().stop().destroy();

        b = bookmarks(a);
        list(b).getChildAt(0).performLongClick();
        // The first item of the long-click dialog removes the bookmark. Reopening the list still
        // shows none, so the removal was saved.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, list(b).getCount());
        b.pause().stop().destroy();
        b = bookmarks(a);
        assertEquals(0, list(b).getCount());
        b.get().onBackPressed();
        shadowOf(a).receiveResult(started.intent, shadowOf(b.get()).getResultCode(), null);
        // Going back from the bookmarks leaves the reader on 5 / 6.
        assertEquals("5 / 6", at(a));
        b.pause().stop().destroy();
    }

    private static boolean thumbnailShown(View item) {
        for (int i = 0; i < ((ViewGroup) item).getChildCount(); i++) {
            View v = ((ViewGroup) item).getChildAt(i);
            // An item counts as showing its thumbnail once it has a visible ImageView holding a
            // BitmapDrawable.
            if (v instanceof ImageView && v.getVisibility() == View.VISIBLE && ((ImageView) v).getDrawable() instanceof BitmapDrawable)
                return true;
        }
        return false;
    }

    @Test
    public void overviewTapReturnsThatPageToReader() throws Exception {
        ReaderActivity a = open(-1);
        a.findViewById(R.id.overviewButton).performClick();
        started = shadowOf(a).getNextStartedActivityForResult();
        // The overview is started with request code 2.
        assertEquals(2, started.requestCode);
        ActivityController<OverViewActivity> o = Robolectric.buildActivity(OverViewActivity.class, started.intent).setup();
        GridView grid = (GridView) o.get().findViewById(R.id.overview_content);
        AppRunner.runUntil(() -> grid.getChildCount() == 4 && thumbnailShown(grid.getChildAt(2)), T);
        // As this test shows, the grid item at position 2 takes the reader to 4 / 6.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertTrue(o.get().isFinishing());
        shadowOf(a).receiveResult(started.intent, shadowOf(o.get()).getResultCode(), null);
        assertEquals("4 / 6", at(a));
        o.pause().stop().destroy();

        controller.pause().stop().destroy();
        // The field is cleared so that close() does not destroy the reader a second time.
        controller = null;
        // Once the reader is gone, the overview built from the same intent finishes during create.
        assertTrue(Robolectric.buildActivity(OverViewActivity.class, started.intent).create().get().isFinishing());
    }

    @Test
    public void outlineButtonJumpsToTableOfContents() throws Exception {
        // The outline page is passed as 3, so the outline button jumps to index 3, labelled 4 / 6.
        ReaderActivity a = open(3);
        a.findViewById(R.id.outlineButton).performClick();
        assertEquals("4 / 6", at(a));
        AppRunner.runUntil(() -> page(a) != null && !page(a).mIsBlank && MuPDFDoublePageView.getPageNumber((MuPDFDoublePageView) page(a)) == 3, T);
    }

    @Test
    public void tapOnFormFieldSetsItsText() throws Exception {
        ReaderActivity a = open(-1);
        MuPDFDoublePageView pv = (MuPDFDoublePageView) page(a);
        // Page points are turned into view pixels through the source scale and the ratio of the
        // current width to mSize.x.
        float scale = pv.mSourceScale * pv.getWidth() / pv.mSize.x;
        // The page point (150, 280) lies inside the field, x 50-250 and y 265-295 from the top.
        float x = pv.getLeft() + 150 * scale, y = pv.getTop() + 280 * scale;
        // The tap is repeated inside the wait, each time idling 400 ms, until a dialog is showing.
        AppRunner.runUntil(() -> {
            long t = SystemClock.uptimeMillis();
            ReaderActivity.getReaderView(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            ReaderActivity.getReaderView(a).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, T);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Helvetica cannot show "ő": the field refuses it and the dialog comes back with the text
        MuPDFDoublePageView.getTextEntry(pv).setText("Kőrösi");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AppRunner.runUntil(() -> dialog.isShowing(), T);
        assertEquals("Kőrösi", MuPDFDoublePageView.getTextEntry(pv).getText().toString());
        // The refused text does not reach the widget, which stays empty.
        assertEquals("", MuPDFCore.getInstance().getFocusedWidgetText());

        MuPDFDoublePageView.getTextEntry(pv).setText("Anna");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepted text is written to the focused widget, and the dialog closes.
        AppRunner.runUntil(() -> "Anna".equals(MuPDFCore.getInstance().getFocusedWidgetText()), T);
        assertFalse(dialog.isShowing());
    }
}
