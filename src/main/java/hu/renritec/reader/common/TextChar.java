package hu.renritec.reader.common;

import android.graphics.RectF;

/**
 * One character of the page text with its box in PDF points (origin top left).
 */
public class TextChar extends RectF {
    public char c;

    public TextChar(float left, float top, float right, float bottom, char c) {
        super(left, top, right, bottom);
        this.c = c;
    }
}
