/*
 * Wires the password-change dialog once it is shown: the positive button gets a
 * PasswordChangeSubmitListener, which calls isValid before it submits. isValid shows one toast for
 * the first problem it finds. It returns true only when the new password matches its confirmation
 * and none of the three fields is empty.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import hu.renritec.planetapp.over.activity.SettingsActivity;

public class PasswordChangeDialogListener implements DialogInterface.OnShowListener
{
    final SettingsActivity activity;
    private final EditText newPasswordField;
    private final EditText confirmPasswordField;
    private final EditText oldPasswordField;

    public PasswordChangeDialogListener(SettingsActivity activity, EditText newPasswordField, EditText confirmPasswordField, EditText oldPasswordField)
    {
        this.activity = activity;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
        this.oldPasswordField = oldPasswordField;
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        final Button button = SettingsActivity.getPasswordDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the button's click listener after show keeps the dialog open on invalid input,
        // because the button no longer dismisses it.
        button.setOnClickListener(new PasswordChangeSubmitListener(this, oldPasswordField, newPasswordField, button));
    }

    final boolean isValid()
    {
        String newPass = newPasswordField.getText().toString();
        String confirmNewPass = confirmPasswordField.getText().toString();
        String oldPass = oldPasswordField.getText().toString();

        boolean valid = false;
        // A mismatch is reported first, and one shared message covers every empty field; e.g.
        // empty new and confirm fields match, so the empty-field message shows.
        if (!newPass.equals(confirmNewPass))
        {
            ToastUtils.showToast(SettingsActivity.getContext(activity), R.string.err_password_mismatch);
        }
        else if (newPass.isEmpty() || confirmNewPass.isEmpty() || oldPass.isEmpty())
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
