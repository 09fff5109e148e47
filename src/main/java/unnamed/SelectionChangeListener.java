/*
 * Forwards a selection to MainActivity. It first passes the selected item to the selection handler
 * and then refreshes the selection display.
 */
package unnamed;

import hu.renritec.planetapp.over.activity.MainActivity;

public class SelectionChangeListener implements OnSelectionListener
{
    final MainActivity activity;

    public SelectionChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelected(SelectionInfo selection)
    {
        MainActivity.getSelectionHandler(activity).select(selection.getItem());
        MainActivity.refreshSelection(activity);
    }
}
