/*
 * Addresses tab fragments by zero-based position: look one up, add or replace one, show one, or
 * remove all.
 */
package unnamed;

import android.support.v4.app.Fragment;

public interface TabContainer {
    public Fragment getFragment(int position);

    public void removeAll();

    public void addTab(int position, Fragment fragment);

    public void showTab(int position);
}
