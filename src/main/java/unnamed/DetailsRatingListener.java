/*
 * Selection listener for the details screen that logs the chosen value and refreshes the activity
 * only when a stored issue description exists.
 */
package unnamed;

import hu.renritec.planetapp.over.activity.DetailsActivity;

public class DetailsRatingListener implements OnSelectionListener {
	
	// fields
	final DetailsActivity activity;
	
	// constructor
	public DetailsRatingListener(final DetailsActivity activity) {
		this.activity = activity;
	}
	
	// methods
	@Override
	public void onSelected(final SelectionInfo info) {
		DetailsActivity.getLogger(activity).info(info.getSelection());
		if (PublicationStore.loadIssueDescription(activity) != null) {
			DetailsActivity.refresh(activity);
		}
	}
	
}
