/*
 * Adapter with one position per document page: getView converts the core's HTML for that position
 * with Html.fromHtml and shows it in a TextView, creating and styling a new TextView only when no
 * recycled one is passed in.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hu.renritec.reader.common.MuPDFCore;

/**
 * Reflow mode: each page's text, from the core's HTML, in a TextView.
 */
public class ReflowAdapter extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;
    private final int pageCount;

    public ReflowAdapter(Context context, MuPDFCore core) {
        this.context = context;
        this.core = core;
        // Counted once here; getCount returns this value for the adapter's whole life.
        pageCount = core.countPages();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundColor(Color.WHITE);
            // 16 dp in pixels, rounded: density 1.5 gives 24 + 0.5 = 24.5, cut to 24.
            final int padding = (int) (16.0f * context.getResources().getDisplayMetrics().density + 0.5f);
            textView.setPadding(padding, padding, padding, padding);
        }
        // Set on every call, so a recycled view never keeps the text of the page it showed before.
        textView.setText(Html.fromHtml(core.html(position)));
        return textView;
    }
}
