/*
 * Negative-button handler that forwards the owning fragment's item to the owner's listener as a
 * cancel; the dialog and button id are ignored.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    final LoginOrRegisterDialogFragment owner;

    ConfirmNegativeListener(LoginOrRegisterDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.listener.onCancel(owner.item);
    }
}
