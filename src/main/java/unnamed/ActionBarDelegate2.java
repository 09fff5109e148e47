package unnamed;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

class ActionBarDelegate2 extends ActionBarDelegateBase {
    Menu menu = null;

    // ----------------------------------------------------------------------------------------
    ActionBarDelegate2(ActionBarActivity activity) {
        super(activity);
    }

    @Override
    public ActionBar getActionBar() {
        return new ActionBarWrapper(activity, activity);
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onStop() {
        // no-op
    }

    @Override
    public boolean supportsNavigation() {
        return false;
    }

    // ----------------------------------------------------------------------------------------
    @Override
    public void onSetup(Bundle savedInstanceState) {
        if ("splitActionBarWhenNarrow".equals(getUiOptions())) {
            activity.getWindow().setUiOptions(
                    ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW,
                    ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        }

        super.onSetup(savedInstanceState);

        if (overlayActionBar) {
            activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        }
        if (overlayActionMode) {
            activity.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        Window.Callback wrappedCallback = wrapCallback(callback);
        window.setCallback(wrappedCallback);
    }

    Window.Callback wrapCallback(Window.Callback callback) {
        return new WindowCallbackWrapper(this, callback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void setContentView(View view) {
        activity.a(view);
    }

    @Override
    public void setContentView(int layoutResId) {
        activity.a(layoutResId);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        activity.a(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        activity.b(view, params);
    }

    @Override
    public View findViewById(int viewId) {
        return null;
    }

    @Override
    public void invalidateOptionsMenu() {
        activity.c();
    }

    // ----------------------------------------------------------------------------------------
    @Override
    public void clearMenu() {
        menu = null;
    }

    @Override
    public ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        // no-op
        return null;
    }

    // ----------------------------------------------------------------------------------------
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu2) {
        if (featureId != Window.FEATURE_OPTIONS_PANEL
                && featureId != Window.FEATURE_ACTION_BAR) {
            return activity.a(featureId, menu2);
        } else {
            if (menu == null) {
                menu = MenuWrapper.wrapMenu(menu2);
            }
            return activity.a(featureId, menu);
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu2) {
        if (featureId != Window.FEATURE_OPTIONS_PANEL
                && featureId != Window.FEATURE_ACTION_BAR) {
            return activity.a(featureId, view, menu2);
        } else {
            return activity.a(featureId, view, menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            item = MenuWrapper.wrapMenuItem(item);
        }
        return activity.a(featureId, item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // no-op
    }

    // ----------------------------------------------------------------------------------------
    /**
     * Callback for when the action mode starts.
     */
    public void onActionModeStarted(ActionMode mode) {
        activity.a(new ActionModeWrapper(getThemedContext(), mode));
    }

    /**
     * Callback for when the action mode finishes.
     */
    public void onActionModeFinished(ActionMode mode) {
        activity.b(new ActionModeWrapper(getThemedContext(), mode));
    }
}
