/*
 * Purchase callback for the main screen: after the base success handling it puts the activity's
 * loader into loading state and resets it, then reports the issue for the stored user, with or
 * without the response, and requests an update for issue 656.
 */
package unnamed;

import android.app.Activity;

import hu.renritec.planetapp.over.activity.MainActivity;

import java.io.Serializable;

public class MainResultCallback extends PurchaseProgressCallback {
	
	// field
	final MainActivity activity;
	
	// constructor
	public MainResultCallback(final MainActivity activity, final DialogManager dialogs, final Activity host) {
		super(dialogs, host);
		this.activity = activity;
	}
	
	// methods
	@Override
	public void onSuccess(final Serializable response) {
		super.onSuccess(response);
		
		// Uses the static MainActivity.context rather than the activity field for every call here.
		final Long userId = PublicationStore.getUserId(MainActivity.context);
		MainActivity.getLoader(activity).setLoading(true);
		MainActivity.getLoader(activity).reset();
		if (userId != null) {
			if (response != null) {
				IssueManager.sendIssue(MainActivity.context, userId.longValue(), response);
			} else {
				IssueManager.sendIssueWithoutResponse(MainActivity.context, userId.longValue());
			}
		}
		IssueManager.updateIssue(MainActivity.context, 656);
	}
	
}
