/*
 * Task callback that, after the base success handling, shows a centered long toast about updated
 * owned items, reloads the details activity and starts a download for the returned response.
 */
package unnamed;

import hu.renritec.planetapp.over.activity.DetailsActivity;

import java.io.Serializable;

public class DetailsSuccessCallback extends TaskListener {
	
	// fields
	final DetailsActivity activity;
	
	// constructor
	public DetailsSuccessCallback(final DetailsActivity activity) {
		this.activity = activity;
	}
	
	// methods
	@Override
	public void onSuccess(final Serializable response) {
		super.onSuccess(response);
		ToastUtils.showToast(DetailsActivity.getContext(activity), R.string.items_owned_updated);
		DetailsActivity.reload(activity);
		DownloadHelper.startDownload(DetailsActivity.getContext(activity), response, activity);
	}

}
