/*
 * Task callback that refreshes the details activity on success and ignores the response; it does
 * not call the base onSuccess.
 */
package unnamed;

import hu.renritec.planetapp.over.activity.DetailsActivity;

import java.io.Serializable;

public class DetailsResultCallback extends TaskListener {
	
	// fields
	final DetailsActivity activity;
	
	// constructor
	public DetailsResultCallback(final DetailsActivity activity) {
		this.activity = activity;
	}
	
	// methods
	@Override
	public void onSuccess(final Serializable response) {
		DetailsActivity.refresh(activity);
	}

}
