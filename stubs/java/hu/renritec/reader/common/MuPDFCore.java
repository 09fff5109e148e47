/*
 * Stand-in for MuPDFCore, the JNI front of the native MuPDF library, which cannot be had. It hands the work on to
 * Apache PDFBox: opening (with password), page count and sizes, rendering into Bitmaps (through java.awt, as on
 * the JVM that runs the app under Robolectric), text, search, links, annotations and text form fields.
 * All coordinates are PDF points with the origin at the top left of the (rotated) page.
 * Document scripts are not run, so no alert is ever raised. No key is known for encrypted publications.
 */
package hu.renritec.reader.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import unnamed.Logger;

public class MuPDFCore {

    private static MuPDFCore instance;

    private final Logger logger = new Logger(MuPDFCore.class.getSimpleName());
    private final File file;
    /** null while the document waits for its password */
    private PDDocument doc;
    private PDFRenderer renderer;
    private IMemoryObserver memoryObserver;
    private PDTextField focusedField;
    private int focusedPage = -1;
    private final Object alertLock = new Object();
    private boolean alertsActive;

    private MuPDFCore(File file) throws IOException {
        this.file = file;
        try {
            open(Loader.loadPDF(file));
        } catch (InvalidPasswordException e) {
            // needsPassword() tells the caller
        }
    }

    public static void createCore(Context context, String path) throws Exception {
        instance = new MuPDFCore(new File(path));
    }

    public static MuPDFCore getInstance() {
        return instance;
    }

    /** No key is known here: the value opens no encrypted document. */
    public static String requestPassword(int publicationId, int issueId) {
        return "";
    }

    private void open(PDDocument document) {
        doc = document;
        renderer = new PDFRenderer(document);
    }

    public synchronized boolean needsPassword() {
        return doc == null;
    }

    public synchronized boolean authenticatePassword(String password) {
        try {
            open(Loader.loadPDF(file, password));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized int countPages() {
        return doc == null ? 0 : doc.getNumberOfPages();
    }

    public void setMemoryObserver(IMemoryObserver observer) {
        memoryObserver = observer;
    }

    public synchronized void onDestroy() {
        stopAlerts();
        try {
            if (doc != null)
                doc.close();
        } catch (IOException e) {
            logger.warning(e);
        }
        if (instance == this)
            instance = null;
    }

    public synchronized PointF getPageSize(int page) {
        PDPage p = doc.getPage(page);
        PDRectangle box = p.getCropBox();
        return p.getRotation() % 180 == 0 ? new PointF(box.getWidth(), box.getHeight())
                : new PointF(box.getHeight(), box.getWidth());
    }

    /** Renders the page scaled to pageW x pageH and returns the patch at patchX, patchY. */
    public synchronized Bitmap drawPage(int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        return draw(page, false, pageW, pageH, patchX, patchY, patchW, patchH);
    }

    /**
     * Renders firstPage and firstPage + 1 side by side at one scale, top aligned (spread in points: w1 + w2 wide, as
     * high as the higher page, second page at x = w1), scaled to pageW x pageH, and returns the patch.
     */
    public synchronized Bitmap drawDoublePage(int firstPage, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        return draw(firstPage, true, pageW, pageH, patchX, patchY, patchW, patchH);
    }

    private Bitmap draw(int page, boolean pair, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        try {
            BufferedImage image = new BufferedImage(patchW, patchH, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setBackground(Color.WHITE);
            g.clearRect(0, 0, patchW, patchH);
            g.translate(-patchX, -patchY);
            PointF first = getPageSize(page);
            if (!pair) {
                renderer.renderPageToGraphics(page, g, pageW / first.x, pageH / first.y);
            } else {
                PointF second = getPageSize(page + 1);
                float scaleX = pageW / (first.x + second.x);
                float scaleY = pageH / Math.max(first.y, second.y);
                Graphics2D firstPage = (Graphics2D) g.create();
                renderer.renderPageToGraphics(page, firstPage, scaleX, scaleY);
                firstPage.dispose();
                g.translate(first.x * scaleX, 0);
                renderer.renderPageToGraphics(page + 1, g, scaleX, scaleY);
            }
            g.dispose();
            int[] pixels = image.getRGB(0, 0, patchW, patchH, null, 0, patchW);
            Bitmap bitmap = Bitmap.createBitmap(patchW, patchH, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, patchW, 0, 0, patchW, patchH);
            return bitmap;
        } catch (OutOfMemoryError e) {
            if (memoryObserver != null)
                memoryObserver.memoryIsLow();
            return null;
        } catch (IOException e) {
            logger.warning("Cannot render page " + page, e);
            return null;
        }
    }

    /** The page text as lines of words. */
    public synchronized TextWord[][] textLines(int page) {
        return new PageText(doc, page).lines.toArray(new TextWord[0][]);
    }

    /** The page text as simple HTML, one paragraph per line, for the reflow view. */
    public synchronized String html(int page) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (TextWord[] line : textLines(page)) {
            html.append("<p>");
            for (TextWord word : line)
                html.append(TextUtils.htmlEncode(word.w)).append(' ');
            html.append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** Case-insensitive search; one box per occurrence (and per line it spans); empty when the text is not there. */
    public synchronized RectF[] searchPage(int page, String text) {
        PageText pageText = new PageText(doc, page);
        String haystack = lowerCase(pageText.text.toString().replace('\n', ' '));
        String needle = lowerCase(text);
        List<RectF> hits = new ArrayList<>();
        for (int i = needle.isEmpty() ? -1 : haystack.indexOf(needle); i >= 0; i = haystack.indexOf(needle, i + needle.length())) {
            RectF box = null;
            for (int j = i; j < i + needle.length(); j++) {
                RectF charBox = pageText.boxes.get(j);
                if (charBox == null) {
                    if (pageText.text.charAt(j) == '\n' && box != null) {
                        hits.add(box);
                        box = null;
                    }
                } else if (box == null) {
                    box = new RectF(charBox);
                } else {
                    box.union(charBox);
                }
            }
            if (box != null)
                hits.add(box);
        }
        return hits.toArray(new RectF[0]);
    }

    /** Lower case char by char, so indexes stay those of the page text. */
    private static String lowerCase(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    public synchronized LinkInfo[] getPageLinks(int page) {
        List<LinkInfo> links = new ArrayList<>();
        try {
            PDPage p = doc.getPage(page);
            for (PDAnnotation annotation : p.getAnnotations()) {
                if (!(annotation instanceof PDAnnotationLink) || annotation.getRectangle() == null)
                    continue;
                PDAnnotationLink link = (PDAnnotationLink) annotation;
                RectF rect = toPage(p, link.getRectangle());
                PDAction action = link.getAction();
                PDDestination destination = link.getDestination();
                if (destination == null && action instanceof PDActionGoTo)
                    destination = ((PDActionGoTo) action).getDestination();
                if (destination instanceof PDNamedDestination)
                    destination = doc.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
                if (destination instanceof PDPageDestination) {
                    int target = ((PDPageDestination) destination).retrievePageNumber();
                    if (target >= 0)
                        links.add(new LinkInfoInternal(rect, target));
                } else if (action instanceof PDActionURI) {
                    links.add(new LinkInfoExternal(rect, ((PDActionURI) action).getURI()));
                }
            }
        } catch (IOException e) {
            logger.warning(e);
        }
        return links.toArray(new LinkInfo[0]);
    }

    /** All annotations of the page, in the page's order (the index deleteAnnotation takes). */
    public synchronized Annotation[] getAnnoations(int page) {
        List<Annotation> result = new ArrayList<>();
        try {
            PDPage p = doc.getPage(page);
            for (PDAnnotation annotation : p.getAnnotations()) {
                RectF r = toPage(p, annotation.getRectangle());
                result.add(new Annotation(r.left, r.top, r.right, r.bottom, typeOf(annotation.getSubtype())));
            }
        } catch (IOException e) {
            logger.warning(e);
        }
        return result.toArray(new Annotation[0]);
    }

    private static Annotation.Type typeOf(String subtype) {
        try {
            return Annotation.Type.valueOf("3D".equals(subtype) ? "A3D" : subtype.toUpperCase(Locale.ROOT));
        } catch (RuntimeException e) {
            return Annotation.Type.UNKNOWN;
        }
    }

    public synchronized void deleteAnnotation(int page, int index) {
        try {
            PDPage p = doc.getPage(page);
            List<PDAnnotation> annotations = p.getAnnotations();
            annotations.remove(index);
            p.setAnnotations(annotations);
        } catch (IOException e) {
            logger.warning(e);
        }
    }

    public synchronized RectF[] getWidgetAreas(int page) {
        List<RectF> areas = new ArrayList<>();
        try {
            PDPage p = doc.getPage(page);
            for (PDAnnotation annotation : p.getAnnotations())
                if (annotation instanceof PDAnnotationWidget)
                    areas.add(toPage(p, annotation.getRectangle()));
        } catch (IOException e) {
            logger.warning(e);
        }
        return areas.toArray(new RectF[0]);
    }

    /** A tap at x, y on the page: a text field hit there gets the focus (true); anything else clears it. */
    public synchronized boolean passClickEvent(int page, float x, float y) {
        focusedField = null;
        focusedPage = -1;
        PDAcroForm form = doc.getDocumentCatalog().getAcroForm(null);
        if (form == null)
            return false;
        try {
            PDPage p = doc.getPage(page);
            List<PDAnnotation> onPage = p.getAnnotations();
            for (PDField field : form.getFieldTree()) {
                if (!(field instanceof PDTextField))
                    continue;
                for (PDAnnotationWidget widget : ((PDTextField) field).getWidgets()) {
                    if (onPage.contains(widget) && toPage(p, widget.getRectangle()).contains(x, y)) {
                        focusedField = (PDTextField) field;
                        focusedPage = page;
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            logger.warning(e);
        }
        return false;
    }

    public synchronized String getFocusedWidgetText() {
        return focusedField == null ? null : focusedField.getValueAsString();
    }

    /** Sets the text of the focused field if it is on this page; false when there is none or the value is refused. */
    public synchronized boolean setFocusedWidgetText(int page, String text) {
        if (focusedField == null || focusedPage != page)
            return false;
        String previous = focusedField.getValueAsString();
        try {
            focusedField.setValue(text);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            logger.warning(e);
            try {
                focusedField.setValue(previous); // the refused value stays out of the field
            } catch (IOException | IllegalArgumentException again) {
                logger.warning(again);
            }
            return false;
        }
    }

    public void startAlerts() {
        synchronized (alertLock) {
            alertsActive = true;
        }
    }

    public void stopAlerts() {
        synchronized (alertLock) {
            alertsActive = false;
            alertLock.notifyAll();
        }
    }

    /** Scripts are not run, so no alert comes: blocks while alerts are on, then returns null. */
    public MuPDFAlert waitForAlert() {
        synchronized (alertLock) {
            try {
                while (alertsActive)
                    alertLock.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }

    /** No script waits for the reply (see waitForAlert). */
    public void replyToAlert(MuPDFAlert alert) {
    }

    /** PDF rectangle (origin bottom left) to page coordinates (origin top left of the page as shown, rotation applied). */
    private static RectF toPage(PDPage page, PDRectangle r) {
        PDRectangle box = page.getCropBox();
        return rotated(page, r.getLowerLeftX() - box.getLowerLeftX(), box.getUpperRightY() - r.getUpperRightY(),
                r.getUpperRightX() - box.getLowerLeftX(), box.getUpperRightY() - r.getLowerLeftY());
    }

    /** Rectangle with the origin at the top left of the unrotated page to the page as shown (rotated clockwise). */
    private static RectF rotated(PDPage page, float left, float top, float right, float bottom) {
        float w = page.getCropBox().getWidth();
        float h = page.getCropBox().getHeight();
        switch (page.getRotation()) {
            case 90:
                return new RectF(h - bottom, left, h - top, right);
            case 180:
                return new RectF(w - right, h - bottom, w - left, h - top);
            case 270:
                return new RectF(top, w - right, bottom, w - left);
            default:
                return new RectF(left, top, right, bottom);
        }
    }

    /**
     * The text of one page: lines of words, and the same text as a string (' ' between words, '\n' between lines)
     * with the box of each of its characters (null for the separators).
     */
    private static class PageText extends PDFTextStripper {
        final List<TextWord[]> lines = new ArrayList<>();
        final StringBuilder text = new StringBuilder();
        final List<RectF> boxes = new ArrayList<>();
        private final List<TextWord> line = new ArrayList<>();
        private TextWord word = new TextWord();
        private final PDPage page;

        PageText(PDDocument doc, int page) {
            this.page = doc.getPage(page);
            setSortByPosition(true);
            setStartPage(page + 1);
            setEndPage(page + 1);
            try {
                getText(doc);
            } catch (IOException e) {
                new Logger(MuPDFCore.class.getSimpleName()).warning("Cannot read the text of page " + page, e);
            }
        }

        @Override
        protected void writeString(String string, List<TextPosition> positions) {
            for (TextPosition position : positions) {
                for (char c : position.getUnicode().toCharArray()) {
                    if (Character.isWhitespace(c)) {
                        writeWordSeparator();
                        continue;
                    }
                    // the DirAdj values are top-left coordinates of the unrotated page for upright text
                    RectF box = rotated(page, position.getXDirAdj(), position.getYDirAdj() - position.getHeightDir(),
                            position.getXDirAdj() + position.getWidthDirAdj(), position.getYDirAdj());
                    TextChar tc = new TextChar(box.left, box.top, box.right, box.bottom, c);
                    word.Add(tc);
                    text.append(c);
                    boxes.add(tc);
                }
            }
        }

        private boolean endWord() {
            if (word.w.isEmpty())
                return false;
            line.add(word);
            word = new TextWord();
            return true;
        }

        @Override
        protected void writeWordSeparator() {
            if (endWord()) {
                text.append(' ');
                boxes.add(null);
            }
        }

        @Override
        protected void writeLineSeparator() {
            endWord();
            if (!line.isEmpty()) {
                lines.add(line.toArray(new TextWord[0]));
                line.clear();
                text.append('\n');
                boxes.add(null);
            }
        }

        @Override
        protected void endArticle() throws IOException {
            writeLineSeparator();
            super.endArticle();
        }
    }
}
