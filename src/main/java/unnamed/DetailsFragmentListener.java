/*
 * Refresh listener for the details screen that looks up the fragment tagged DETAILS_TAG and, when
 * it is a PublicationDetailFragment, asks it to refresh its prices.
 */
package unnamed;

import android.support.v4.app.Fragment;

import hu.renritec.planetapp.over.activity.DetailsActivity;

public class DetailsFragmentListener implements OnRefreshListener {
	
	// fields
	final DetailsActivity activity;
	
	// constructor
	public DetailsFragmentListener(final DetailsActivity activity) {
		this.activity = activity;
	}
	
	// methods
	@Override
	public void onRefresh(final SelectionInfo selectionInfo, final RefreshArgs args) {
		final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("DETAILS_TAG");
		// instanceof is false for null, so a missing fragment is simply ignored.
		if (fragment instanceof PublicationDetailFragment) {
			final PublicationDetailFragment detailFragment = (PublicationDetailFragment) fragment;
			if (detailFragment != null) {
				detailFragment.refreshPrices();
			}
		}
	}
	
}
