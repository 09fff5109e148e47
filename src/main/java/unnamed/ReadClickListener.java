/*
 * Handles the "read anyway" dialog button by opening the reader: it takes the reader intent from
 * PublicationStore, adds a fixed issue id extra, and for publications the user does not own also
 * passes the issue description's free length before starting the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.Publication;

class ReadClickListener implements DialogInterface.OnClickListener
{
    private final Activity activity;
    private final Publication publication;

    ReadClickListener(Activity activity, Publication publication)
    {
        this.activity = activity;
        this.publication = publication;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = PublicationStore.readerIntent(activity, publication);
        intent.putExtra("pdf_issue_id", 656);
        // The ownership check may load the owned-items file on first use.
        if (!PublicationStore.isOwned(activity, publication.getId())) {
            IssueDescription issueDescription = PublicationStore.loadIssueDescription(activity);
            intent.putExtra("pdf_free_page_pairs", issueDescription.getFreeLength());
        }
        activity.startActivity(intent);
    }
}
