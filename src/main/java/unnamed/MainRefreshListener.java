/*
 * Action listener that triggers MainActivity's static refresh for its activity each time the
 * action fires.
 */
package unnamed;

import hu.renritec.planetapp.over.activity.MainActivity;

public class MainRefreshListener implements ActionListener {
	
	// fields
	final MainActivity activity;
	
	// constructor
	public MainRefreshListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	// methods
	@Override
	public void onAction() {
		MainActivity.refresh(activity);
	}

}
