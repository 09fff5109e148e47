/*
 * Shows publications as a grid of thumbnails, with a context menu to delete a downloaded PDF or
 * open the details screen. The list travels in the arguments; onAttach builds a thumbnail adapter
 * from it and binds the host, which must implement PublicationSelectListener and
 * AdapterReadyListener. Android runs onAttach, onCreateView and onActivityCreated in that order,
 * so the adapter exists before the grid uses it and before the host receives it; onDestroy shuts
 * it down.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import hu.renritec.core.data.Publication;
import hu.renritec.planetapp.over.activity.DetailsActivity;

import java.io.File;
import java.util.ArrayList;

public class PublicationGridFragment extends Fragment {
    private ArrayList<Publication> publications;
    PublicationSelectListener listener;
    PublicationThumbAdapter adapter;
    private AdapterReadyListener hostListener;

    // -----------------------------------------------------------------------------------
    public static PublicationGridFragment newInstance(
            ArrayList<Publication> publications) {
        PublicationGridFragment frag = new PublicationGridFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("KEY_PUBLICATION", publications);
        frag.setArguments(args);
        return frag;
    }

    // -----------------------------------------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments is null unless the fragment came from newInstance, which would throw here.
        publications = getArguments().getParcelableArrayList("KEY_PUBLICATION");
        // Both casts throw ClassCastException if the host lacks either interface.
        listener = (PublicationSelectListener) activity;
        hostListener = (AdapterReadyListener) activity;
        if (adapter == null) {
            adapter = new PublicationThumbAdapter(activity, publications);
        } else {
            // On a repeated attach the previous adapter is shut down before it is dropped.
            adapter.shutdown();
            adapter = new PublicationThumbAdapter(activity, publications);
        }
    }

    // -----------------------------------------------------------------------------------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the host receives the same adapter the grid already uses.
        hostListener.onAdapterReady(adapter);
    }

    // -----------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publication_grid_fragment, container,
                false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PublicationGridItemClickListener(this));
        // Long-pressing a grid cell opens the menu built in onCreateContextMenu.
        registerForContextMenu(gridView);
        return view;
    }

    // -----------------------------------------------------------------------------------
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Publication pub = (Publication) adapter.getItem(info.position);
        File file = PublicationStore.pdfFile(getActivity(), pub.getId());
        // Nothing is added when the PDF is not on disk, so an empty menu is not shown for that
        // publication.
        if (file.exists()) {
            // item 12345 deletes the downloaded pdf
            if (PublicationStore.isOwned(getActivity(), pub.getId())) {
                // The label depends on ownership, but both labels use id 12345, which
                // onContextItemSelected treats as delete.
                menu.add(0, 12345, 2,
                        R.string.context_com_pdf_own);
            } else {
                menu.add(0, 12345, 2,
                        R.string.context_com_pdf);
            }
            // Id 0 opens the details screen; the third argument sets the menu order.
            menu.add(0, 0, 3, R.string.context_com_detail);
        }
    }

    // -----------------------------------------------------------------------------------
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        if (menuItemIndex == 12345) {
            Publication pub = (Publication) adapter.getItem(info.position);
            PublicationStore.deletePdf(getActivity(), pub.getId());
            // Refreshes the grid so the cells redraw after the file is gone.
            adapter.notifyDataSetChanged();
        } else if (menuItemIndex == 0) {
            DetailsActivity.open(getActivity(), (Publication) adapter.getItem(info.position));
        }
        // Returns true for every item, so no other fragment sees the selection.
        return true;
    }

    // -----------------------------------------------------------------------------------
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.shutdown();
            // Nulled so a later onAttach builds a fresh adapter.
            adapter = null;
        }
    }
}
