package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class ActionModeCallbackWrapper implements ActionMode.Callback {
    final ActionModeLayoutDelegate owner;
    private final ActionMode.Callback wrapped;

    ActionModeCallbackWrapper(ActionModeLayoutDelegate owner, ActionMode.Callback wrapped) {
        this.owner = owner;
        this.wrapped = wrapped;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean result = wrapped.onCreateActionMode(mode, menu);
        if (result) {
            owner.actionMode = mode;
            owner.showActionModeLayout();
        }
        return result;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return wrapped.onPrepareActionMode(mode, menu);
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrapped.onActionItemClicked(mode, item);
    }

    public void onDestroyActionMode(ActionMode mode) {
        wrapped.onDestroyActionMode(mode);
        owner.hideActionModeLayout();
        owner.actionMode = null;
    }
}
