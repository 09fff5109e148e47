/*
 * Reads annotations for the pages a view shows while holding the core's lock, then hands them to
 * the view on the UI thread and redraws its search overlay. Results travel as a two-entry list:
 * the first page, then the second page or null.
 */
package unnamed;

import hu.renritec.reader.common.Annotation;
import hu.renritec.reader.doublepage.MuPDFDoublePageView;

import java.util.ArrayList;
import java.util.List;

public class LoadAnnotationsTask extends ReaderAsyncTask<Void, Void, List<Annotation[]>> {

    final MuPDFDoublePageView view;

    public LoadAnnotationsTask(MuPDFDoublePageView view) {
        this.view = view;
    }
    @Override
    protected List<Annotation[]> doInBackground(Void... params) { synchronized (MuPDFDoublePageView.getCore(view)) {
        // Adding at index 0 and then 1 works because each index equals the list's size at that
        // moment.
        List<Annotation[]> annotations = new ArrayList<>(2);
        if (view.singlePage) {
            annotations.add(0, MuPDFDoublePageView.getCore(view).getAnnoations(MuPDFDoublePageView.getPageNumber(view)));
            // In single-page mode the second slot is null, so the view's second-page annotations
            // are set to null.
            annotations.add(1, null);
        } else {
            Annotation[] annots1 =  MuPDFDoublePageView.getCore(view).getAnnoations(MuPDFDoublePageView.getPageNumber(view));
            Annotation[] annots2 =  MuPDFDoublePageView.getCore(view).getAnnoations(MuPDFDoublePageView.getPageNumber(view) + 1);
            annotations.add(0, annots1);
            annotations.add(1, annots2);
        }
        return annotations;
        }
    }

    @Override
    protected void onPostExecute(List<Annotation[]> annotations) {
        // Slot 0 always holds the first page's result, and slot 1 may be null.
        MuPDFDoublePageView.setAnnotations(view, annotations.get(0));
        MuPDFDoublePageView.setSecondPageAnnotations(view, annotations.get(1));
        if (MuPDFDoublePageView.getSearchView(view) != null)
            MuPDFDoublePageView.getSearchView(view).invalidate();
    }
}
