/*
 * A page view that also accepts search hit boxes for its second page.
 */
package unnamed;

import android.graphics.RectF;

import hu.renritec.reader.common.IPageView;

public interface SecondPageSearchView extends IPageView {
    void setSecondPageSearchBoxes(RectF mSecondPageSearchBoxes[]);
}
