/*
 * Highlights selected text on the first page of a spread, one rectangle per line. Each line's word
 * boxes are merged and drawn scaled with the overlay's current paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import hu.renritec.reader.common.TextProcessor;
import hu.renritec.reader.common.TextWord;

class LeftLineHighlighter implements TextProcessor {
    RectF lineBounds;
    final OverlayView overlay;
    private final Canvas canvas;
    private final float scale;

    LeftLineHighlighter(OverlayView overlay, Canvas canvas, float scale) {
        this.overlay = overlay;
        this.canvas = canvas;
        this.scale = scale;
    }

    public void onStartLine() {
        // Each line starts from an empty rect, and RectF.union replaces an empty rect with the
        // first word's box; onWord needs onStartLine to have run first.
        lineBounds = new RectF();
    }

    public void onWord(TextWord word) {
        lineBounds.union(word);
    }

    public void onEndLine() {
        // Lines with no words stay empty and draw nothing.
        if (!lineBounds.isEmpty()) {
            canvas.drawRect(lineBounds.left * scale, lineBounds.top * scale,
                    lineBounds.right * scale, lineBounds.bottom * scale,
                    overlay.paint);
        }
    }
}
