/*
 * Cancel-button handler of the login dialog: hides the soft keyboard for the dialog's view, then
 * tells the host listener the login was cancelled.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginCancelListener implements DialogInterface.OnClickListener {
    private final View view;
    final LoginDialogFragment owner;

    // ----------------------------------------------------------------------------------------
    LoginCancelListener(LoginDialogFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    // ----------------------------------------------------------------------------------------
    @Override
    public void onClick(DialogInterface dialog, int id) {
        InputMethodManager imm =
                (InputMethodManager)owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The dialog view's window token tells the input manager which window's keyboard to hide;
        // flag 0 adds no conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        owner.listener.onCancel();
    }
}
