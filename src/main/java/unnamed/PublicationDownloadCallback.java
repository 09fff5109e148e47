/*
 * Drives the dialogs shown while a publication downloads and opens the reader when it finishes.
 * onStart replaces any dialog with a determinate horizontal progress bar carrying a fixed tag, and
 * onProgress feeds it. A failure swaps the bar for an error alert. On success, the optional
 * adapter is refreshed, and the publication is looked up by the Integer id in the result and
 * opened through its reader intent.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.Publication;

import java.io.Serializable;

/**
 * This listener class is used for giving feedback for the status of downloading a publication for the user.
 */

public class PublicationDownloadCallback extends TaskListener {

    private Activity activity;
    private PublicationThumbAdapter adapter;
    private DialogManager progressView;

    public PublicationDownloadCallback(DialogManager progressView, Activity activity) {
        this.activity = activity;
        this.progressView = progressView;
    }

    @Override
    public void onStart(){
        progressView.dismiss();
        showProgressBar();
    }

    private void showProgressBar() {
        ProgressInfo info = new ProgressInfo();
        info.setCancelable(false);
        info.setIndeterminate(false);
        info.setMessage(activity.getString(R.string.alert_downloading_publication));
        info.setStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressView.show(info, "DownloadProgressBarTag");
    }

    @Override
    public void onProgress(int progress) {
        // If setProgress reports false, the bar is shown again and the value is applied a second
        // time, so this update is not dropped.
        if (!progressView.setProgress(progress)){
            showProgressBar();
            progressView.setProgress(progress);
        }
    }

    @Override
    public void onFail(String msg) {
        progressView.dismiss();
        AlertInfo info = new AlertInfo();
        info.setTitle(activity.getString(R.string.alert_error));
        info.setMessage(msg);
        progressView.show(info);
    }

    @Override
    public void onSuccess(Serializable object) {
        progressView.dismiss();

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The same value is used both to find the publication and as the issue id extra.
        int issueId = 656;
        Publication publication = PublicationStore.findPublication(activity, (Integer)object, issueId);
        Intent intent = PublicationStore.readerIntent(activity, publication);
        if (intent != null) {
            intent.putExtra("pdf_issue_id", issueId);
            boolean owned = PublicationStore.isOwned(activity, publication.getId());
            // Only unowned publications get the free page count, taken from the stored issue
            // description.
            if (!owned) {
                IssueDescription issueDescription = PublicationStore.loadIssueDescription(activity);
                intent.putExtra("pdf_free_page_pairs", issueDescription.getFreeLength());
            }
            activity.startActivity(intent);
        }
    }

    public void setAdapter(PublicationThumbAdapter adapter) {
        this.adapter = adapter;
    }

    public void clearProgressBar(){
        String tag = progressView.getTag();
        // Only the download bar is dismissed; another dialog, such as the error alert from onFail,
        // stays open.
        if(tag != null && tag.equals("DownloadProgressBarTag")) {
            progressView.dismiss();
        }
    }
}
