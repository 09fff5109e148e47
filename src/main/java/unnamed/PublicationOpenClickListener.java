/*
 * Click handler that opens its fixed publication through MainActivity.openPublication. The
 * publication is bound when the listener is created, so each item needs its own instance.
 */
package unnamed;

import android.view.View;

import hu.renritec.core.data.Publication;
import hu.renritec.planetapp.over.activity.MainActivity;

public class PublicationOpenClickListener implements View.OnClickListener
{
    final MainActivity activity;
    private final Publication publication;

    public PublicationOpenClickListener(MainActivity activity, Publication publication)
    {
        this.activity = activity;
        this.publication = publication;
    }

    @Override
    public void onClick(View view)
    {
        MainActivity.openPublication(activity, publication);
    }
}
