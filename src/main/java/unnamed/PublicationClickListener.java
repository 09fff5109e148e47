/*
 * Choice handler for a publication dialog: index 0 opens the publication in MainActivity, and any
 * other index marks the publication as not owned through IssueManager.
 */
package unnamed;

import android.content.DialogInterface;

import hu.renritec.core.data.Publication;
import hu.renritec.planetapp.over.activity.MainActivity;

public class PublicationClickListener implements DialogInterface.OnClickListener {
	
	// fields
	final MainActivity activity;
	private final Publication publication;
	
	// constructor
	public PublicationClickListener(final MainActivity activity, final Publication publication) {
		this.activity = activity;
		this.publication = publication;
	}
	
	// methods
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (which == 0) {
			MainActivity.openPublication(activity, publication);
		} else {
			IssueManager.setIssueOwned(activity, publication.getId(), false);
		}
	}

}
