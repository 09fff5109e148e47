/*
 * Action listener that reloads the details activity through its static reload helper whenever the
 * action fires.
 */
package unnamed;

import hu.renritec.planetapp.over.activity.DetailsActivity;

public class DetailsRetryListener implements ActionListener {
	
	// fields
	final DetailsActivity activity;
	
	// constructor
	public DetailsRetryListener(final DetailsActivity activity) {
		this.activity = activity;
	}
	
	// methods
	@Override
	public void onAction() {
		DetailsActivity.reload(activity);
	}
	
}
