package unnamed;

import hu.renritec.planetapp.over.activity.DetailsActivity;

public class DetailsRetryListener implements ActionListener {
	
	// fields
	final DetailsActivity activity;
	
	// constructor
	public DetailsRetryListener(final DetailsActivity a) {
		activity = a;
	}
	
	// methods
	@Override
	public void onAction() {
		DetailsActivity.reload(activity);
	}
	
}
