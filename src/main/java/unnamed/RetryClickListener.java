/*
 * Retry handler for the purchase dialog: passes the detail fragment's current publication back to
 * its onPublicationClicked.
 */
package unnamed;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
	final IssueClickListener owner;

	// -----------------------------------------------------------------------------------
	RetryClickListener( IssueClickListener owner )
	{
		this.owner = owner;
	}

	@Override
	public void onClick( View view )
	{
		owner.owner.onPublicationClicked( owner.owner.publication );
	}
}
