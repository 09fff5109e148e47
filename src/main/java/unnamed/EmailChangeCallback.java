/*
 * Listener for the email-change task in SettingsActivity. On success it dismisses the email
 * dialog, if there is one, and confirms with a toast. On failure it re-enables the dialog's submit
 * button, which EmailChangeSubmitListener disabled, and shows the reason as a toast.
 */
package unnamed;

import android.app.AlertDialog;

import hu.renritec.planetapp.over.activity.SettingsActivity;

import java.io.Serializable;

public class EmailChangeCallback extends TaskListener
{
    final SettingsActivity activity;

    public EmailChangeCallback(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Serializable result)
    {
        super.onSuccess(result);
        if (SettingsActivity.getEmailDialog(activity) != null)
        {
            SettingsActivity.getEmailDialog(activity).dismiss();
        }
        ToastUtils.showToast(SettingsActivity.getContext(activity), R.string.email_changed);
    }

    @Override
    public void onFail(String reason)
    {
        super.onFail(reason);
        SettingsActivity.getEmailDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        ToastUtils.showToast(SettingsActivity.getContext(activity), reason);
    }
}
