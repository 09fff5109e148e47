/*
 * Tap handler on a cover page that opens DetailsActivity for the tapped publication. It passes the
 * publication and the stored issue description as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.Publication;
import hu.renritec.planetapp.over.activity.DetailsActivity;

class PublicationDetailsClickListener implements View.OnClickListener
{
    final CoverPagerAdapter owner;
    private Publication publication;

    public PublicationDetailsClickListener(CoverPagerAdapter owner, Publication publication)
    {
        this.owner = owner;
        this.publication = publication;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = DetailsActivity.newIntent(owner.context);
        // The cast picks the Parcelable overload of putExtra, so the publication must implement
        // Parcelable or the cast throws.
        intent.putExtra("KEY_PUBLICATION", (Parcelable) publication);
        IssueDescription description = PublicationStore.loadIssueDescription(owner.context);
        if (description != null)
        {
            intent.putExtra("KEY_DESCRIPTION", description);
            owner.context.startActivity(intent);
        }
        else
        {
            // Without a stored description no activity starts, and the tap is only logged as a
            // warning through the adapter's logger.
            owner.logger.warning("We tried to open the description view, but there is no downloaded IssueDescription");
        }
    }
}
