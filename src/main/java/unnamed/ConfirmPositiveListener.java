/*
 * Positive-button handler that forwards the owning fragment's item to the owner's listener as a
 * confirmation; the dialog and button id are ignored.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    final LoginOrRegisterDialogFragment owner;

    ConfirmPositiveListener(LoginOrRegisterDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.listener.onConfirm(owner.item);
    }
}
