/*
 * Deletes one annotation off the UI thread, then reloads the view's annotations and refreshes the
 * view on the UI thread.
 */
package unnamed;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

public class DeleteAnnotationTask extends ReaderAsyncTask<Integer, Void, Void> {

    final MuPDFDoublePageView view;

    public DeleteAnnotationTask(MuPDFDoublePageView view) {
        this.view = view;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // params[0] is the annotation index, and the page passed is one past getPageNumber(view).
        MuPDFDoublePageView.getCore(view).deleteAnnotation(MuPDFDoublePageView.getPageNumber(view) + 1, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        MuPDFDoublePageView.loadAnnotations(view);
        view.update();
    }
}
