/*
 * Reacts to the end of an issue-description download. A failure asks the presenter to show loading
 * tabs if nothing is shown yet. A success notifies the optional listener, reads the description
 * back from PublicationStore rather than from the task's result object, and hands it to the
 * presenter.
 */
package unnamed;

import android.app.Activity;

import hu.renritec.core.data.IssueDescription;

import java.io.Serializable;

/**
 * Passes the downloaded issue description to the presenter.
 */

public class IssueDownloadCallback extends TaskListener {
    private Logger logger = new Logger(IssueDownloadCallback.class.getSimpleName());

    private Activity activity;
    private IssuePresenter presenter;
    private ActionListener listener;

    public IssueDownloadCallback(Activity activity, IssuePresenter presenter, ActionListener listener){
        this.activity = activity;
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onFail(String msg) {
        presenter.showErrorIfNeeded();
    }

    @Override
    public void onSuccess(Serializable object) {
        // The listener runs before the store is read, so it is notified even when the read below
        // returns null.
        if(listener!=null) listener.onAction();
        IssueDescription issueDescription = PublicationStore.loadIssueDescription(activity);

        if(issueDescription == null){
            logger.error("onProgressSuccessful called but could not get IssueDescription ... throwing runtimeException", new RuntimeException());
        } else {
            presenter.setIssueDescription(issueDescription);
        }
    }
}
