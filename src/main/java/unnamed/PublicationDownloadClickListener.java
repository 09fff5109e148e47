/*
 * Click handler that downloads its publication through DownloadHelper. It passes MainActivity's
 * account and library as read at click time, not when the listener was built.
 */
package unnamed;

import android.view.View;

import hu.renritec.core.data.Publication;
import hu.renritec.planetapp.over.activity.MainActivity;

public class PublicationDownloadClickListener implements View.OnClickListener
{
    final MainActivity activity;
    private final Publication publication;

    public PublicationDownloadClickListener(MainActivity activity, Publication publication)
    {
        this.activity = activity;
        this.publication = publication;
    }

    @Override
    public void onClick(View view)
    {
        DownloadHelper.download(activity, MainActivity.getAccount(activity), MainActivity.getLibrary(activity), publication);
    }
}
