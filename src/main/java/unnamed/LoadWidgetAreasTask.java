/*
 * Fetches form-widget rectangles for the view's page or page pair under the core's lock, then
 * passes them to the view on the UI thread and redraws its search overlay.
 */
package unnamed;

import android.graphics.RectF;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

import java.util.ArrayList;
import java.util.List;

public class LoadWidgetAreasTask extends ReaderAsyncTask<Void, Void, List<RectF[]>> {

    final MuPDFDoublePageView view;

    public LoadWidgetAreasTask(MuPDFDoublePageView view) {
        this.view = view;
    }
    @Override
    protected List<RectF[]> doInBackground(Void... params) { synchronized (MuPDFDoublePageView.getCore(view)) {
        List<RectF[]> widgetAreas = new ArrayList<>(2);
        if (view.singlePage) {
            widgetAreas.add(0, MuPDFDoublePageView.getCore(view).getWidgetAreas(MuPDFDoublePageView.getPageNumber(view)));
            // A single page has no partner, so slot 1 is null and stays in the list so that
            // indexes 0 and 1 both exist.
            widgetAreas.add(1, null);
        } else {
            RectF[] widgetAreas1 =  MuPDFDoublePageView.getCore(view).getWidgetAreas(MuPDFDoublePageView.getPageNumber(view));
            RectF[] widgetAreas2 =  MuPDFDoublePageView.getCore(view).getWidgetAreas(MuPDFDoublePageView.getPageNumber(view) + 1);
            widgetAreas.add(0, widgetAreas1);
            widgetAreas.add(1, widgetAreas2);
        }
        return widgetAreas;
    }
    }

    @Override
    protected void onPostExecute(List<RectF[]> widgetAreas) {
        // The second-page areas are set even when null, replacing any earlier pair's areas.
        MuPDFDoublePageView.setWidgetAreas(view, widgetAreas.get(0));
        MuPDFDoublePageView.setSecondPageWidgetAreas(view, widgetAreas.get(1));
        if (MuPDFDoublePageView.getSearchView(view) != null)
            MuPDFDoublePageView.getSearchView(view).invalidate();
    }
}
