/*
 * Click handler for the email dialog's submit button. Once the owner's form check passes, it asks
 * AccountService to change the email for the stored user ID, sending the password and the new
 * email. It then disables the button.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import hu.renritec.planetapp.over.activity.SettingsActivity;

class EmailChangeSubmitListener implements View.OnClickListener
{
    final EmailChangeDialogListener owner;
    private final EditText passwordField;
    private final EditText emailField;
    private final Button submitButton;

    EmailChangeSubmitListener(EmailChangeDialogListener owner, EditText passwordField, EditText emailField, Button submitButton)
    {
        this.owner = owner;
        this.passwordField = passwordField;
        this.emailField = emailField;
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
                AccountService.changeEmail(
                    SettingsActivity.getContext(owner.activity),
                    userId,
                    passwordField.getText().toString(),
                    emailField.getText().toString()
                );
                // Disabling the button blocks repeat submits; EmailChangeCallback turns it back on
                // if the change fails.
                submitButton.setEnabled(false);
            }
            else
            {
                SettingsActivity.getLogger(owner.activity).error("user ID should not be null here... you should have checked before offering an email change...");
                // A missing user ID is logged and then ends the click with an unchecked exception,
                // so no request is sent.
                throw new RuntimeException();
            }
        }
    }
}
