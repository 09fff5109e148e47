/*
 * Builds a vertical, centred layout holding a refresh button and a hidden horizontal progress bar.
 * A click on the button calls refresh, which hides the bar and asks the host MainActivity to
 * reload. setProgress later shows the bar with a download's progress.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import hu.renritec.planetapp.over.activity.MainActivity;

/**
 * The refresh tab: a button that reloads the list, and the progress of a running download.
 */
public class RefreshableFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onCreateView, so refresh and setProgress need the view to exist first.
     */
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        Button button = new Button(getActivity());
        button.setText(R.string.tab_refresh);
        button.setOnClickListener(this);
        // The button is child 0 and the bar child 1; the tests reach them by these indexes.
        view.addView(button);
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);
        view.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onClick(View view) {
        refresh();
    }

    public void refresh() {
        progressBar.setVisibility(View.GONE);
        // The cast requires the host activity to be a MainActivity.
        MainActivity.refresh((MainActivity) getActivity());
    }

    public void setProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }
}
