package unnamed;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
    final DoublePageSearchTask owner;

    SearchCancelListener(DoublePageSearchTask owner) {
        this.owner = owner;
    }

    public void onCancel(DialogInterface dialog) {
        owner.stop();
    }
}
