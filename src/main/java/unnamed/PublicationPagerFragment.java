/*
 * Shows a publication list as swipeable covers in a ViewPager with a circle page indicator. The
 * list comes from the fragment arguments, and an empty list is used when there are none. The
 * CoverPagerAdapter is kept in a field across view rebuilds. When the view is rebuilt, an existing
 * adapter is released and replaced by one bound to the new pager, and onDestroy releases it for
 * good. The current page survives through the saved instance state.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

import hu.renritec.core.data.Publication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fragment that contains a ViewPager to flip through the publications
 */
@SuppressWarnings("deprecation")
public class PublicationPagerFragment extends Fragment {

    private ViewPager pager;
    private CirclePageIndicator indicator;
    private CoverPagerAdapter adapter;

    boolean attached = false;

    public static PublicationPagerFragment newInstance(ArrayList<Publication>
                    publications) {
        PublicationPagerFragment f = new PublicationPagerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("KEY_PUBLICATIONS", publications);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        List<Publication> publications;
        Bundle args = getArguments();
        if (args != null) {
            publications =
                    args.getParcelableArrayList("KEY_PUBLICATIONS");
        } else {
            publications = Collections.emptyList();
        }

        View root = inflater.inflate(R.layout.fragment_pager, container, false);

        pager = (ViewPager) root.findViewById(R.id.pager);
        indicator = (CirclePageIndicator)root.findViewById(R.id.indicator);
        // Fields outlive the view when the instance is retained, as TabFragmentManager.addTab
        // sets. An existing adapter is therefore released before a new one takes the new pager.
        if(adapter == null) {
            adapter = new CoverPagerAdapter(getActivity(), publications, pager);
        } else if(attached) {
            adapter.release();
            adapter = new CoverPagerAdapter(getActivity(), publications, pager);
        }

        pager.setAdapter(adapter);
        indicator.setViewPager(pager);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Stores the visible page index; for example, showing the third cover saves 2.
        if(out != null && pager != null) {
            out.putInt("KEY_PAGER_PAGE", pager.getCurrentItem());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState != null) {
            int pagerPage =
                    savedInstanceState.getInt("KEY_PAGER_PAGE", 0);
            if (pager != null) {
                // false jumps to the saved page without a scroll animation; a missing key gives
                // page 0.
                pager.setCurrentItem(pagerPage, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is released before super.onDestroy, and clearing the field stops a later
        // view from reusing the released adapter.
        if(adapter != null) {
            adapter.release();
            adapter = null;
        }

        super.onDestroy();
    }
}
