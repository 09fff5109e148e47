package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

class ToggleDelegate implements android.support.v4.app.ActionBarDrawerToggle.Delegate {

    // fields
    final DelegateBase activity;

    // constructor
    ToggleDelegate(final DelegateBase da) {
        activity = da;
    }

    // methods
    @Override
    public Drawable getThemeUpIndicator() {
        final TypedArray a = activity.activity.obtainStyledAttributes(DelegateBase.themeAttrs);
        final Drawable result = a.getDrawable(0);
        a.recycle();
        return result;
    }

    @Override
    public void setActionBarUpIndicator(final Drawable upDrawable, final int contentDescRes) {
        if (activity.actionBar != null) {
            activity.actionBar.setHomeAsUpIndicator(upDrawable);
        }
    }

    @Override
    public void setActionBarDescription(final int contentDescRes) {

    }

}
