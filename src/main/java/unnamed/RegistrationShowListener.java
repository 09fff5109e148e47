/*
 * Runs when the registration dialog is shown and replaces the click handling of its positive
 * button with a RegistrationSubmitListener over the same form fields. Setting the button's own
 * View listener bypasses the dialog's default dismiss-on-click, so the dialog stays up after a
 * click and validation errors can be shown over it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

class RegistrationShowListener implements DialogInterface.OnShowListener {
    private final Dialog dialog;
    private final EditText usernameCtrl;
    private final EditText email;
    private final EditText email_confirm;
    private final EditText password;
    private final EditText password_confirm;
    private final CheckBox subscribe;
    /**
     * Holds the terms check box passed in as gtc.
     */
    private final CheckBox confirm;
    final RegistrationDialogFragment owner;

    // ----------------------------------------------------------------------------------------
    RegistrationShowListener(RegistrationDialogFragment owner, Dialog dialog, EditText usernameCtrl,
                    EditText email, EditText email_confirm, EditText password,
                    EditText password_confirm, CheckBox subscribe, CheckBox gtc) {
        this.owner = owner;
        this.usernameCtrl = usernameCtrl;
        this.dialog = dialog;
        this.email = email;
        this.email_confirm = email_confirm;
        this.password = password;
        this.password_confirm = password_confirm;
        this.subscribe = subscribe;
        this.confirm = gtc;
    }

    // ----------------------------------------------------------------------------------------
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The cast relies on the dialog having been built by AlertDialog.Builder; before show this
        // button would be null.
        Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new RegistrationSubmitListener(this, usernameCtrl, email,
                email_confirm, password, password_confirm, subscribe, confirm));
    }
}
