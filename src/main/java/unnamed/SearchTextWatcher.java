/*
 * After each edit to the search text, enables the previous and next buttons only when there is
 * text. When the field no longer equals the text of the stored search hit, it clears that hit and
 * rebuilds the reader view's children so the stale hit is dropped.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import hu.renritec.reader.activity.ReaderActivity;

public class SearchTextWatcher implements TextWatcher {
    final ReaderActivity activity;

    public SearchTextWatcher(ReaderActivity activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field gives false, so both the previous and next buttons are turned off.
        boolean haveText = (s.toString().length() > 0);
        ReaderActivity.setButtonEnabledOf(this.activity, ReaderActivity.getSearchPrevButton(activity), haveText);
        ReaderActivity.setButtonEnabledOf(this.activity, ReaderActivity.getSearchNextButton(activity), haveText);
        SearchHit lastSearch = SearchHit.get();
        // Drop the highlighted result once the search text no longer matches it
        if(lastSearch != null)
            if(!ReaderActivity.getSearchField(this.activity).getText().toString().equals(lastSearch.text)) {
                // Cleared before the refresh so the rebuilt children no longer see the old hit.
                SearchHit.set(null);
                ReaderActivity.getReaderView(this.activity).resetupChildren();
            }
    }
}
