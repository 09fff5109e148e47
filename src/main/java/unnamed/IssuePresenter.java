/*
 * Decides which fragments fill the issue screen's action-bar tabs: two tabs on tablets and three
 * otherwise. Data comes from PublicationStore through loadData, which every readiness check calls
 * again, and from the download callbacks through the synchronized setters. Only showTabs places
 * content tabs, and it places all of them at once when canShowTabs holds; after that, tabsShown
 * blocks further adds. Until then, loading or placeholder messages fill the first one or two tabs.
 * The loading flag keeps publications unread and content hidden while a load is running.
 */
package unnamed;

import android.support.v7.app.ActionBarActivity;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.Publication;

import java.util.ArrayList;

public class IssuePresenter {
    private ArrayList<Publication> publications;
    private IssueDescription issueDescription;
    private TabContainer tabContainer;
    private boolean loading;

    /**
     * Set by showTabs and updateTabs and cleared by reset; while it is true, showTabs adds
     * nothing.
     */
    private boolean tabsShown = false;

    private boolean useWideLayout = false;

    private ActionBarActivity activity;

    public IssuePresenter (ActionBarActivity activity){
        this.activity = activity;

        // Must be set before loadData and createTabs, because the tab titles and every layout
        // branch depend on it.
        useWideLayout = UiUtils.isTablet(activity);

        loadData();
        createTabs();
    }

    public void updateTabs() {
        // Re-derived from the fragment currently in tab 0 rather than trusting the stored value.
        tabsShown = hasContentTab();
        if (!tabsShown){
            // Clears tabs 0 to 2, puts loading messages in, then lets showTabs overwrite them if
            // data is ready. Each addTab flushes pending transactions first, so the removal is
            // applied before the adds.
            tabContainer.removeAll();
            showLoadingTabs();
            showTabs();
        } else {
            tabContainer.showTab(activity.getSupportActionBar().getSelectedNavigationIndex());
        }
    }

    public synchronized void setPublications(ArrayList<Publication> publications){
        this.publications = publications;
        this.loading = false;
        showTabs();
    }

    public synchronized void setIssueDescription(IssueDescription issueDescription){
        this.issueDescription = issueDescription;
        showTabs();
    }

    public synchronized void showFallback(){
        loading = false;
        showTabs();
        if(!tabsShown) {
            showLoadingTabs();
        }
    }

    public synchronized void showErrorIfNeeded(){
        // Phones keep their current tabs after a failed issue download; only tablets switch to the
        // loading message.
        if(!tabsShown && useWideLayout){
            showLoadingTabs();
        }
    }

    public synchronized void reset(){
        tabsShown = false;
        // Placeholders replace tab 0, and on phones tab 1 as well; the refresh tab keeps its
        // fragment.
        showPlaceholderTabs();
    }

    public boolean areTabsShown() {
        return tabsShown;
    }

    private void loadData() {
        issueDescription = PublicationStore.loadIssueDescription(activity);
        // The description is read every time, but publications only while no load is running.
        if(!loading) {
            publications = PublicationStore.readPublications(activity, 656, false);
        }
    }

    private void createTabs(){
        ArrayList<Integer> titleIds = new ArrayList<Integer>();
        if (useWideLayout){
            titleIds.add(R.string.tab_issue);
            titleIds.add(R.string.tab_refresh);
        } else {
            titleIds.add(R.string.tab_gallery);
            titleIds.add(R.string.tab_covers);
            titleIds.add(R.string.tab_refresh);
        }

        tabContainer = new TabFragmentManager(activity, titleIds);
    }

    private boolean hasContentTab(){
        // Loading and placeholder fragments in tab 0 make this false.
        return useWideLayout ? tabContainer.getFragment(0) instanceof ReloadableFragment : tabContainer.getFragment(0) instanceof PublicationPagerFragment;
    }

    private void showTabs(){
        // When tabs are not yet shown, canShowTabs reloads from the store. The list given to
        // setPublications is therefore replaced by the stored one before the fragments are built.
        if(!tabsShown&&canShowTabs()){

            if (useWideLayout){
                tabContainer.addTab(0, ReloadableFragment.newInstance(publications, issueDescription));
                tabContainer.addTab(1, new RefreshableFragment());
                tabsShown = true;
            } else {
                tabContainer.addTab(0, PublicationPagerFragment.newInstance(publications));
                tabContainer.addTab(1, PublicationGridFragment.newInstance(publications));
                tabContainer.addTab(2, new RefreshableFragment());
                tabsShown = true;
            }
        }
    }

    private void showLoadingTabs() {
        if (useWideLayout) {
            tabContainer.addTab(0, MessageActionFragment.newInstance(
                    activity.getString(R.string.loading_message), MessageType.PUBLICATION_AND_ISSUEDESCRIPTION));
        } else {

            tabContainer.addTab(0, MessageActionFragment.newInstance(
                    activity.getString(R.string.loading_message), MessageType.PUBLICATION_AND_ISSUEDESCRIPTION));
            tabContainer.addTab(1, MessageActionFragment.newInstance(
                    activity.getString(R.string.loading_message), MessageType.PUBLICATION_AND_ISSUEDESCRIPTION));
        }
    }

    private void showPlaceholderTabs(){
        if (useWideLayout){
            tabContainer.addTab(0, MessageFragment.newInstance(
                    activity.getString(R.string.info_message)));
        } else {
            tabContainer.addTab(0, MessageFragment.newInstance(
                    activity.getString(R.string.info_message)));
            tabContainer.addTab(1, MessageFragment.newInstance(
                    activity.getString(R.string.info_message)));
        }
    }

    private boolean hasPublications(){
        loadData();
        // Example: loading is false and the store holds two publications, so this gives true; a
        // null or empty list, or loading set, gives false.
        return publications !=null&&publications.size()>=1&& !loading;
    }

    private boolean hasIssueAndPublications(){
        loadData();
        return issueDescription !=null&&publications!=null&&publications.size()>=1&& !loading;
    }

    private boolean canShowTabs() {
        return useWideLayout ? hasIssueAndPublications() : hasPublications();
    }

    public TabContainer getTabContainer() {
        return tabContainer;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if(loading){
            PublicationStore.clearPublications();

        }
    }
}
