/*
 * Builds two equal side-by-side FrameLayouts and, on first creation, fills them through the child
 * fragment manager. The grid pane gets a PublicationGridFragment for all publications, and the
 * details pane a PublicationDetailFragment for the first one. The list and the issue description
 * come from the arguments that newInstance sets. select and reload then reach the details fragment
 * by its tag.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.Publication;

import java.util.ArrayList;

/**
 * The issue tab on tablets: the grid of publications beside the details of the selected one.
 */
public class ReloadableFragment extends Fragment {
    /**
     * View ids for the two containers that the child transactions below add their fragments into.
     */
    private static final int GRID_ID = 1;
    private static final int DETAILS_ID = 2;

    public static ReloadableFragment newInstance(ArrayList<Publication> publications,
            IssueDescription issueDescription) {
        ReloadableFragment fragment = new ReloadableFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("KEY_PUBLICATION", publications);
        args.putParcelable("KEY_ISSUE_DESCRIPTION", issueDescription);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        FrameLayout grid = new FrameLayout(getActivity());
        grid.setId(GRID_ID);
        // Width 0 with weight 1 on both panes splits the width in half.
        view.addView(grid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        FrameLayout details = new FrameLayout(getActivity());
        details.setId(DETAILS_ID);
        view.addView(details, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        FragmentManager fragmentManager = getChildFragmentManager();
        // A details fragment already present means the child manager restored both children, so
        // adding them again would stack duplicates.
        if (fragmentManager.findFragmentByTag("DETAILS_TAG") == null) {
            ArrayList<Publication> publications = getArguments().getParcelableArrayList("KEY_PUBLICATION");
            IssueDescription issueDescription = getArguments().getParcelable("KEY_ISSUE_DESCRIPTION");
            // The list must hold at least one publication: its first entry is shown in the details
            // pane at start.
            fragmentManager.beginTransaction()
                    .add(GRID_ID, PublicationGridFragment.newInstance(publications))
                    .add(DETAILS_ID, PublicationDetailFragment.newInstance(publications.get(0), issueDescription), "DETAILS_TAG")
                    .commit();
        }
        return view;
    }

    public void select(Publication publication) {
        getDetails().setPublication(publication);
    }

    /**
     * Shows the owned state and the prices again.
     */
    public void reload() {
        PublicationDetailFragment details = getDetails();
        // Skips the update until the details fragment exists and has built its view, since both
        // calls work on that view.
        if (details != null && details.getView() != null) {
            details.updateButtons();
            details.refreshPrices();
        }
    }

    private PublicationDetailFragment getDetails() {
        return (PublicationDetailFragment) getChildFragmentManager().findFragmentByTag("DETAILS_TAG");
    }
}
