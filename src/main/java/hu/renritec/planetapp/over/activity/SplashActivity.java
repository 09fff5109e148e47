/*
 * Shows the splash layout and, 2.5 seconds later, runs SplashNavigationTask on the main thread
 * through a Handler. The active flag is cleared in onDestroy and read through isActive, so code
 * holding the activity can see whether it was destroyed during the delay.
 */
package hu.renritec.planetapp.over.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import hu.renritec.planetapp.over.R;

import unnamed.SplashNavigationTask;

public class SplashActivity extends Activity {

	private boolean active = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_splash);
    	new Handler().postDelayed(new SplashNavigationTask(this), 2500);
	}

	public static boolean isActive(SplashActivity activity) {
		return activity.active;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
	}
	
}
