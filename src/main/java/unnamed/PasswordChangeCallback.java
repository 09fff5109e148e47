/*
 * Listener for the password-change task in SettingsActivity. On success it dismisses the password
 * dialog, if there is one, and confirms with a toast. On failure it re-enables the dialog's submit
 * button, which PasswordChangeSubmitListener disabled, and shows the reason as a toast.
 */
package unnamed;

import android.app.AlertDialog;

import hu.renritec.planetapp.over.activity.SettingsActivity;

import java.io.Serializable;

public class PasswordChangeCallback extends TaskListener
{
    final SettingsActivity activity;

    public PasswordChangeCallback(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Serializable result)
    {
        super.onSuccess(result);
        if (SettingsActivity.getPasswordDialog(activity) != null)
        {
            SettingsActivity.getPasswordDialog(activity).dismiss();
        }
        ToastUtils.showToast(SettingsActivity.getContext(activity), R.string.password_changed);
    }

    @Override
    public void onFail(String reason)
    {
        super.onFail(reason);
        SettingsActivity.getPasswordDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        ToastUtils.showToast(SettingsActivity.getContext(activity), reason);
    }
}
