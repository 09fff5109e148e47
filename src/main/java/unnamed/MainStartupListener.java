package unnamed;

import android.content.Context;

import hu.renritec.planetapp.over.activity.MainActivity;

public class MainStartupListener implements ActionListener {
	
	// fields
	final MainActivity activity;
	
	// constructor
	public MainStartupListener(final MainActivity a) {
		activity = a;
	}
	
	// methods
	@Override
	public void onAction() {
		if (UiUtils.isTablet((Context) activity)) {
			MainActivity.setupTablet(activity);
		}
	}
	
}
