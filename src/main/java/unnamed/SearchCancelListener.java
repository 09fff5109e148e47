package unnamed;

import android.content.DialogInterface;

import hu.renritec.reader.common.SearchTask;

class SearchCancelListener implements DialogInterface.OnCancelListener {
    final SearchTask owner;

    SearchCancelListener(SearchTask owner) {
        this.owner = owner;
    }

    public void onCancel(DialogInterface dialog) {
        owner.stop();
    }
}
