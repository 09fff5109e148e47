/*
 * Builds the action bar's tabs and keeps one fragment per tab in the activity's content view,
 * tagged by position. Selecting a tab shows its fragment and unselecting it hides the fragment.
 * addTab replaces a position's fragment and adds it hidden unless that tab is selected. removeAll
 * and showTab scan positions 0 to 2 and commit only when something changes. Fragments are always
 * found again by tag, so no references to them are held.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import java.util.ArrayList;

public class TabFragmentManager implements ActionBar.TabListener, TabContainer {

    /**
     * max 3 tabs are supported
     */
    private final int tabCount = 3;
    private ActionBarActivity activity;
    private FragmentManager fragmentManager;
    private ActionBar actionBar;

    public TabFragmentManager(ActionBarActivity activity,
            ArrayList<Integer> titles) {
        this.activity = activity;
        this.fragmentManager = this.activity.getSupportFragmentManager();
        actionBar = activity.getSupportActionBar();
        // Tabs are added in the order given, so the list index equals the tab position and
        // fragment tag.
        addTabs(actionBar, titles);
    }

    /*
     * Hides the fragment that belongs to the tab.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        int position = tab.getPosition();
        // Null when no fragment has been added for this position yet, and then nothing is hidden.
        Fragment fragment = fragmentManager.findFragmentByTag(tagFor(position));

        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    /*
     * Shows the fragment that belongs to the tab.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        int position = tab.getPosition();
        Fragment fragment = fragmentManager.findFragmentByTag(tagFor(position));

        if (fragment != null) {
            ft.show(fragment);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void addTab(int position, Fragment fragment) {
        // Applies earlier commits first, so the tag lookup below already reflects, for example,
        // fragments that removeAll has just dropped.
        fragmentManager.executePendingTransactions();
        String fragmentTag = tagFor(position);
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Fragment oldFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (oldFragment != null) {
            ft.remove(oldFragment);
        }
        // Retained, so the fragment instance survives activity recreation.
        fragment.setRetainInstance(true);
        ft.add(android.R.id.content, fragment, fragmentTag);
        // Example: with tab 0 selected, addTab(2, f) adds f hidden, while addTab(0, f) leaves it
        // visible.
        if (actionBar.getSelectedNavigationIndex() != position) {
            ft.hide(fragment);
        }
        // commit is asynchronous; the next addTab flushes it through executePendingTransactions.
        ft.commit();
    }

    @Override
    public Fragment getFragment(int position) {
        String fragmentTag = tagFor(position);
        return fragmentManager.findFragmentByTag(fragmentTag);
    }

    private String tagFor(int position) {
        // Example: position 1 gives the tag TAB1.
        return "TAB" + position;
    }

    private void addTabs(ActionBar actionBar, ArrayList<Integer> items) {
        for (Integer title : items) {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(activity.getString(title));
            // The tab's tag is its title string resource id.
            tab.setTag(title);
            tab.setTabListener(this);
            actionBar.addTab(tab);
        }
    }

    /**
     * Removes the fragments of all tabs from the fragment manager.
     */
    @Override
    public void removeAll() {
        boolean commit = false;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only positions below tabCount are checked; a fragment at any higher position stays.
        for(int position = 0; position < tabCount; ++ position) {
            Fragment fragment = getFragment(position);
            if (fragment != null) {
                ft.remove(fragment);
                commit = true;
            }
        }
        if (commit) {
            ft.commit();
        }
    }

    @Override
    public void showTab(int position) {
        boolean commit = false;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for(int i = 0; i < tabCount; ++ i) {
            Fragment fragment = getFragment(i);
            // Shows the requested fragment if it is hidden and hides any other visible one;
            // fragments already in the right state add nothing to the transaction.
            if (fragment != null && fragment.isHidden() && position == i) {
                ft.show(fragment);
                commit = true;
            } else if (fragment != null && !fragment.isHidden() && position != i){
                ft.hide(fragment);
                commit = true;
            }
        }
        if (commit){
            ft.commit();
        }
    }
}
