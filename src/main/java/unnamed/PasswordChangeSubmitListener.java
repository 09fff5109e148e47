/*
 * Click handler for the password dialog's submit button. Once the owner's form check passes, it
 * asks AccountService to change the password for the stored user ID, sending the old and new
 * passwords. It then disables the button.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import hu.renritec.planetapp.over.activity.SettingsActivity;

class PasswordChangeSubmitListener implements View.OnClickListener
{
    final PasswordChangeDialogListener owner;
    private final EditText oldPasswordField;
    private final EditText newPasswordField;
    private final Button submitButton;

    PasswordChangeSubmitListener(PasswordChangeDialogListener owner, EditText oldPasswordField, EditText newPasswordField, Button submitButton)
    {
        this.owner = owner;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.submitButton = submitButton;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.isValid())
        {
            Long userId = PublicationStore.getUserId(SettingsActivity.getContext(owner.activity));
            if (userId != null)
            {
                AccountService.changePassword(
                    SettingsActivity.getContext(owner.activity),
                    userId,
                    oldPasswordField.getText().toString(),
                    newPasswordField.getText().toString()
                );
                // Disabling the button blocks repeat submits; PasswordChangeCallback turns it back
                // on if the change fails.
                submitButton.setEnabled(false);
            }
            else
            {
                // A missing user ID is only logged; no request is sent and the button stays
                // enabled.
                SettingsActivity.getLogger(owner.activity).error("user ID should not be null here... you should have checked before offering a password change...");
            }
        }
    }
}
