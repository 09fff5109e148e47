package unnamed;

import android.content.DialogInterface;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment2 owner;

    ConfirmPositiveListener(ConfirmDialogFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.listener.onConfirm(owner.item);
    }
}
