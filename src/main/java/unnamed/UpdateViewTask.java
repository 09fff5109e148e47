/*
 * Reloads the view's annotations and updates the view. The background step does no work, so both
 * run on the UI thread once the task completes.
 */
package unnamed;

import android.graphics.PointF;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

public class UpdateViewTask extends ReaderAsyncTask<PointF[][], Void, Void> {

    final MuPDFDoublePageView view;

    public UpdateViewTask(MuPDFDoublePageView view) {
        this.view = view;
    }

    @Override
    protected Void doInBackground(PointF[][]... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        MuPDFDoublePageView.loadAnnotations(view);
        view.update();
    }

   
}
