/*
 * Refresh listener for MainActivity that ignores the selection and arguments. It reloads the first
 * tab's fragment when that fragment is a ReloadableFragment.
 */
package unnamed;

import android.support.v4.app.Fragment;

import hu.renritec.planetapp.over.activity.MainActivity;

public class FragmentRefreshListener implements OnRefreshListener
{
    final MainActivity activity;

    public FragmentRefreshListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(SelectionInfo selection, RefreshArgs args)
    {
        Fragment fragment = MainActivity.getFragmentHost(activity).getTabContainer().getFragment(0);
        // instanceof is false for null, so a missing fragment is simply skipped.
        if (fragment instanceof ReloadableFragment)
        {
            final ReloadableFragment reloadable = (ReloadableFragment) fragment;
            if (reloadable != null)
            {
                reloadable.reload();
            }
        }
    }
}
