/*
 * Startup action that runs MainActivity's tablet setup only when UiUtils reports a tablet; on
 * other devices it does nothing.
 */
package unnamed;

import hu.renritec.planetapp.over.activity.MainActivity;

public class MainStartupListener implements ActionListener {
	
	// fields
	final MainActivity activity;
	
	// constructor
	public MainStartupListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	// methods
	@Override
	public void onAction() {
		if (UiUtils.isTablet(activity)) {
			MainActivity.setupTablet(activity);
		}
	}
	
}
