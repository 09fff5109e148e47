/*
 * Login-button handler: hides the soft keyboard, reads the username and password fields and passes
 * them with the dialog's item to the host listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class LoginConfirmListener implements DialogInterface.OnClickListener {
    private final View view;
    private final EditText usernameField;
    private final EditText passwordField;
    final LoginDialogFragment owner;

    // ----------------------------------------------------------------------------------------
    LoginConfirmListener(LoginDialogFragment owner, View view, EditText usernameField, EditText passwordField) {
        this.owner = owner;
        this.view = view;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    // ----------------------------------------------------------------------------------------
    @Override
    public void onClick(DialogInterface dialog, int id) {
        InputMethodManager imm =
                (InputMethodManager)owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hidden before the callback so the keyboard does not stay open once the builder-set
        // button dismisses the dialog.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Fields are read as entered; empty strings are passed on unchecked.
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        // The item is whatever newInstance stored, or null.
        owner.listener.onLogin(username, password, owner.item);
    }
}
