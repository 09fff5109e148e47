/*
 * Validates the registration form on each save tap and, only if every check passes, submits it
 * through the account service with the fragment's item. Checks run in a fixed order and only the
 * first failure is shown, as a toast. The dialog itself is never closed here.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class RegistrationSubmitListener implements View.OnClickListener {
    private final EditText loginField;
    private final EditText emailField;
    private final EditText emailConfirmField;
    private final EditText passwordField;
    private final EditText passwordConfirmField;
    private final CheckBox newsletterBox;
    private final CheckBox termsBox;
    final RegistrationShowListener owner;

    // ----------------------------------------------------------------------------------------
    RegistrationSubmitListener(RegistrationShowListener owner, EditText usernameCtrl,
               EditText email, EditText email_confirm, EditText password, EditText password_confirm, CheckBox newsletterBox, CheckBox gtc) {
        this.owner = owner;
        this.loginField = usernameCtrl;
        this.emailField = email;
        this.emailConfirmField = email_confirm;
        this.passwordField = password;
        this.passwordConfirmField = password_confirm;
        this.newsletterBox = newsletterBox;
        this.termsBox = gtc;
    }

    // ----------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        String login = loginField.getText().toString();
        String email = emailField.getText().toString();
        String email_confirm = emailConfirmField.getText().toString();
        String password = passwordField.getText().toString();
        String password_confirm = passwordConfirmField.getText().toString();
        // Check box states are sent as the strings "1" or "0".
        String subscribe = newsletterBox.isChecked() ? "1" : "0";
        String gtc = termsBox.isChecked() ? "1" : "0";
        // Whitespace counts as content: isEmpty only rejects zero-length text.
        if (login.isEmpty() || email.isEmpty() || email_confirm.isEmpty() || password.isEmpty() || password_confirm.isEmpty()) {
            ToastUtils.showToast(owner.owner.getActivity(), R.string.reg_err_empty);
        } else if (!email.equals(email_confirm)) {
            ToastUtils.showToast(owner.owner.getActivity(), R.string.reg_err_email);
        } else if (!password.equals(password_confirm)) {
            ToastUtils.showToast(owner.owner.getActivity(), R.string.reg_err_password);
        } else if (!termsBox.isChecked()) {
            ToastUtils.showToast(owner.owner.getActivity(), R.string.reg_err_gtc);
        } else {
            // owner.owner is the RegistrationDialogFragment, whose activity and item are used.
            AccountService.register(owner.owner.getActivity(), login, email, password, null, subscribe, gtc, owner.owner.item);
        }
    }
}
