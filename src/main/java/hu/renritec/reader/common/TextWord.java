package hu.renritec.reader.common;

import android.graphics.RectF;

/**
 * One word of the page text; its bounds are the union of its characters' boxes.
 */
public class TextWord extends RectF {
    public String w = "";

    public void Add(TextChar tc) {
        union(tc);
        w = w.concat(String.valueOf(tc.c));
    }
}
