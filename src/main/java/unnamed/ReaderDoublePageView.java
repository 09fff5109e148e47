/*
 * Double-page reader view that reports to a ReaderActivity through its static helpers. Moving to a
 * child stores the current page and refreshes the activity's views. Taps and drags show or hide
 * the buttons, and a hit deselects the annotation on the shown view. The page-permission hooks ask
 * the activity whether a page is free, or show its info dialog.
 */
package unnamed;

import android.app.Activity;

import hu.renritec.reader.activity.ReaderActivity;
import hu.renritec.reader.common.Hit;
import hu.renritec.reader.doublepage.MuPDFDoubleReaderView;

public class ReaderDoublePageView extends MuPDFDoubleReaderView {

    final ReaderActivity readerActivity;

    public ReaderDoublePageView(ReaderActivity readerActivity, Activity activity) {
        super(activity);
        this.readerActivity = readerActivity;
    }

    @Override
    protected void onMoveToChild(int i) {
        // Without a core, the base class's move handling is skipped as well.
        if (ReaderActivity.getCore(readerActivity) == null)
            return;
        ReaderActivity.setCurrentPage(readerActivity, i);
        ReaderActivity.refreshViewsOf(readerActivity);
        super.onMoveToChild(i);
    }

    @Override
    protected void onTapMainDocArea() {
        // A tap while the buttons are hidden shows them; a tap while they are shown hides them
        // only in Main mode, so in Search they stay visible.
        if (!ReaderActivity.areButtonsShown(readerActivity)) {
            ReaderActivity.setButtonsShownOf(readerActivity, true);
        } else if (ReaderActivity.getViewMode(readerActivity) == ReaderMode.Main) {
            ReaderActivity.setButtonsShownOf(readerActivity, false);
        }
    }

    @Override
    protected void onDocMotion() {
        // Any document motion hides buttons that are shown.
        if (ReaderActivity.areButtonsShown(readerActivity)) {
            ReaderActivity.setButtonsShownOf(readerActivity, false);
        }
    }

    @Override
    protected void onHit(Hit item) {
        switch (ReaderActivity.getViewMode(readerActivity)) {
            case Search:
                break;
            case Main:
                break;
        }
        // The cast expects the displayed view to be a SecondPageSearchView; null means no view is
        // shown.
        SecondPageSearchView muPDFView = (SecondPageSearchView) getDisplayedView();
        if (muPDFView != null) {
            muPDFView.deselectAnnotation();
        }
    }

    @Override
    protected boolean mayShowView(int page) {
        return ReaderActivity.isPageFree(readerActivity, page);
    }

    @Override
    protected void wantedToShowForbiddenView() {
        ReaderActivity.showInfoDialogOf(readerActivity);
    }
}
