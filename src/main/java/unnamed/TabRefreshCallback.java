/*
 * Task listener that forwards a task's completion and progress to a fixed tab fragment. On success
 * it calls refresh, and on progress it passes the value to setProgress. In both cases this happens
 * only when that fragment is a RefreshableFragment.
 */
package unnamed;

import android.support.v4.app.Fragment;

import hu.renritec.planetapp.over.activity.MainActivity;

import java.io.Serializable;

public class TabRefreshCallback extends TaskListener
{
    final MainActivity activity;

    public TabRefreshCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Serializable result)
    {
        super.onSuccess(result);
        Fragment fragment;

        // The tab index depends on the device: 1 on tablets and 2 otherwise; onProgress repeats
        // the same choice, so the two must change together.
        if (UiUtils.isTablet(MainActivity.context))
        {
            fragment = MainActivity.getFragmentHost(activity).getTabContainer().getFragment(1);
        }
        else
        {
            fragment = MainActivity.getFragmentHost(activity).getTabContainer().getFragment(2);
        }

        if (fragment instanceof RefreshableFragment)
        {
            ((RefreshableFragment) fragment).refresh();
        }
    }

    @Override
    public void onProgress(int progress)
    {
        super.onProgress(progress);
        Fragment fragment;

        if (UiUtils.isTablet(MainActivity.context))
        {
            fragment = MainActivity.getFragmentHost(activity).getTabContainer().getFragment(1);
        }
        else
        {
            fragment = MainActivity.getFragmentHost(activity).getTabContainer().getFragment(2);
        }

        if (fragment instanceof RefreshableFragment)
        {
            ((RefreshableFragment) fragment).setProgress(progress);
        }
    }
}
