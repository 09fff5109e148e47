package unnamed;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

/**
 * ActionBar létrehozása az ActionBarActivity számára.
 * 
 * 
 */
class ActionBarProvider extends ActionBarDelegate2 {

	ActionBarProvider(ActionBarActivity activity) {
		super(activity);
	}
	
	@Override
	public ActionBar createActionBar() {
		return new ActionBarImpl(activity, activity);
	}

}
