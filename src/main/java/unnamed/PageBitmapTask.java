/*
 * Renders the whole view as one bitmap off the UI thread, after prepareForRender has run on the UI
 * thread, then swaps the busy indicator for the image.
 */
package unnamed;

import android.graphics.Bitmap;

import hu.renritec.reader.doublepage.DoublePageView;

public class PageBitmapTask extends ReaderAsyncTask<Void, Void, Bitmap> {

    final DoublePageView view;

    public PageBitmapTask(DoublePageView view) {
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // The patch starts at 0,0 and matches mSize, so the full area is drawn.
        return view.drawPage(view.mSize.x, view.mSize.y, 0, 0, view.mSize.x, view.mSize.y);
    }

    @Override
    protected void onPreExecute() {
        view.prepareForRender();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        view.removeView(view.mBusyIndicator);
        view.mBusyIndicator = null;
        view.mEntireView.setImageBitmap(bitmap);
        view.mEntire.setBm(bitmap);
        // Colour 0 is transparent in Android's ARGB, so the background no longer shows behind the
        // bitmap.
        view.setBackgroundColor(0);
    }

}
