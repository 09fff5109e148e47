/*
 * Task listener for MainActivity that confirms an owned-items update with a toast once the task
 * succeeds. On tablets only, it also runs the download-finished handling and passes the result on
 * to DownloadHelper.
 */
package unnamed;

import hu.renritec.planetapp.over.activity.MainActivity;

import java.io.Serializable;

public class ActivityResultCallback extends TaskListener
{
     final MainActivity activity;

    public ActivityResultCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Serializable result)
    {
        super.onSuccess(result);
        ToastUtils.showToast(activity, R.string.items_owned_updated);
        if (UiUtils.isTablet(activity))
        {
            MainActivity.onDownloadFinished(activity);
            DownloadHelper.onDownloaded(activity, result, activity);
        }
    }
}
