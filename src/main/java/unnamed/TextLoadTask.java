/*
 * Loads the words of both pages of a spread off the UI thread, stores them on the view with null
 * replaced by empty arrays, and redraws the search overlay.
 */
package unnamed;

import hu.renritec.reader.common.TextWord;
import hu.renritec.reader.doublepage.DoublePageView;

import java.util.List;

public class TextLoadTask extends ReaderAsyncTask<Void, Void, List<TextWord[][]>> {

    final DoublePageView view;

    public TextLoadTask(DoublePageView view) {
        this.view = view;
    }

    @Override
    protected List<TextWord[][]> doInBackground(Void... params) {
        return view.getTextWords();
    }

    @Override
    protected void onPostExecute(List<TextWord[][]> textWords) {
        // Slot 0 is the first page and slot 1 the second, so the list needs both entries.
        view.mText = textWords.get(0) != null ? textWords.get(0) : new TextWord[0][0];
        view.mSecondPageText = textWords.get(1) != null ? textWords.get(1) : new TextWord[0][0];
        if (view.mSearchView != null) {
            view.mSearchView.invalidate();
        }
    }
}
