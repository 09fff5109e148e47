package unnamed;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;

class ActionBarDelegate extends DelegateBase
{
    ActionBarDelegate(ActionBarActivity activity)
    {
        super(activity);
    }

    @Override
    void onSetup(Bundle savedInstanceState)
    {
        activity.getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onSetup(savedInstanceState);
    }

    @Override
    public ActionBar getActionBar()
    {
        setupActionBar();
        return new ActionModeLayoutDelegate(activity, activity);
    }
}
