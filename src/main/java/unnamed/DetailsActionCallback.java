/*
 * Purchase callback for the details screen: after the base class's success handling it reports the
 * issue for the stored user, sending the response when there is one, and then asks IssueManager to
 * update issue 656.
 */
package unnamed;

import android.app.Activity;

import hu.renritec.planetapp.over.activity.DetailsActivity;

import java.io.Serializable;

public class DetailsActionCallback extends PurchaseProgressCallback {

    // fields
    final DetailsActivity activity;

    // constructor
    public DetailsActionCallback(final DetailsActivity activity, final DialogManager dialogs, final Activity host) {
        super(dialogs, host);
        this.activity = activity;
    }

    // methods
    @Override
    public void onSuccess(final Serializable response) {
        super.onSuccess(response);

        final Long userId = PublicationStore.getUserId(DetailsActivity.getContext(activity));
        // With no stored user id nothing is sent, but the update below still runs.
        if (userId != null) {
            if (response != null) {
                IssueManager.sendIssue(DetailsActivity.getContext(activity), userId.longValue(), response);
            } else {
                IssueManager.sendIssueWithoutResponse(DetailsActivity.getContext(activity), userId.longValue());
            }
        }
        IssueManager.updateIssue(DetailsActivity.getContext(activity), 656);
    }

}
