package unnamed;

import android.content.DialogInterface;

class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment2 owner;

    ConfirmNegativeListener(ConfirmDialogFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.listener.onCancel(owner.item);
    }
}
