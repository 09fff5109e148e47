package unnamed;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.internal.widget.NativeActionModeAwareLayout;
import android.view.ActionMode;

/*
 Delegate that listens for action modes started by children of the native action-mode-aware layout and wraps their callbacks
*/
class ActionModeLayoutDelegate extends BaseActionBarDelegate implements ActionModeForChildListener {

    final NativeActionModeAwareLayout actionModeLayout;
    ActionMode actionMode;

    public ActionModeLayoutDelegate(ActionBarActivity activity, ActivityDelegate innerDelegate) {
        super(activity, innerDelegate);

        // Register as the listener for action modes started by children of the layout, if the activity has one
        actionModeLayout = (NativeActionModeAwareLayout) activity.findViewById(ViewIds.actionModeLayout);
        if (actionModeLayout != null) {
            actionModeLayout.setActionModeForChildListener(this);
        }
    }

    @Override
    public ActionMode.Callback wrapCallback(ActionMode.Callback callback) {
        return new ActionModeCallbackWrapper(this, callback);
    }

    @Override
    boolean isActionModeAllowed() {
        return (actionMode == null) && super.isActionModeAllowed();
    }
}
