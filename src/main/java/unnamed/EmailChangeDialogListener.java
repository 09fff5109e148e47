/*
 * Wires the email-change dialog once it is shown: the positive button gets an
 * EmailChangeSubmitListener, which calls isValid before it submits. isValid reports the first
 * problem as a toast. It returns true only when the new email and its confirmation match and are
 * non-empty and the password is non-empty.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import hu.renritec.planetapp.over.activity.SettingsActivity;

public class EmailChangeDialogListener implements DialogInterface.OnShowListener
{
    final SettingsActivity activity;
    private final EditText emailField;
    private final EditText confirmEmailField;
    private final EditText passwordField;

    public EmailChangeDialogListener(SettingsActivity activity, EditText emailField, EditText confirmEmailField, EditText passwordField)
    {
        this.activity = activity;
        this.emailField = emailField;
        this.confirmEmailField = confirmEmailField;
        this.passwordField = passwordField;
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        // Replacing the button's click listener after show means the dialog no longer dismisses
        // itself on that button, so it stays open when the input is invalid.
        final Button button = SettingsActivity.getEmailDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new EmailChangeSubmitListener(this, passwordField, emailField, button));
    }

    final boolean isValid()
    {
        boolean valid = false;
        String newMail = emailField.getText().toString();
        String confirmNewMail = confirmEmailField.getText().toString();
        String oldPass = passwordField.getText().toString();
        // The checks run in order, so a mismatch is reported before emptiness; with both email
        // fields empty they match, and the empty-email message shows.
        if (!newMail.equals(confirmNewMail))
        {
            ToastUtils.showToast(SettingsActivity.getContext(activity), R.string.err_email_mismatch);
        }
        else if (newMail.isEmpty() || confirmNewMail.isEmpty())
        {
            ToastUtils.showToast(SettingsActivity.getContext(activity), R.string.err_email_empty);
        }
        else if (oldPass.isEmpty())
        {
            ToastUtils.showToast(SettingsActivity.getContext(activity), R.string.err_field_empty);
        }
        else
        {
            valid = true;
        }
        return valid;
    }
}
