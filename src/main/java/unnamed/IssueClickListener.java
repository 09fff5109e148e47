/*
 * Handles a tap on an issue in the detail fragment, choosing by whether a reader intent exists and
 * whether the publication is owned. Without a reader intent the issue is requested from the
 * account service; with one, an unowned issue gets a purchase dialog whose retry listener passes
 * the publication back to the fragment, and an owned one opens the reader.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

class IssueClickListener implements View.OnClickListener
{
	final PublicationDetailFragment owner;

	// -----------------------------------------------------------------------------------
	IssueClickListener( PublicationDetailFragment owner )
	{
		this.owner = owner;
	}

	// -----------------------------------------------------------------------------------
	@Override
	public void onClick( View view )
	{
		// Without a publication nothing can be looked up, so the tap is only logged.
		if ( owner.publication == null )
		{
			owner.logger.error( "No publication..." );
			return;
		}

		Intent intent = PublicationStore.readerIntent(
				owner.getActivity(), owner.publication );

		boolean isOwned = PublicationStore.isOwned(
				owner.getActivity(), owner.publication.getId() );
		if ( intent != null && isOwned == false )
		{
			UiUtils.showPurchaseDialog( owner.getActivity(), owner.publication,
					new RetryClickListener( this ) );
		}
		else if ( intent == null && isOwned == false )
		{
			AccountService.requestIssue(
					owner.getActivity(), owner.publication.getId(), false );
		}
		else if ( intent == null && isOwned == true )
		{
			AccountService.requestIssue(
					owner.getActivity(), owner.publication.getId(), false );
		}
		else if ( intent != null && isOwned == true )
		{
			intent.putExtra( "pdf_issue_id", 656 );
			boolean owned = PublicationStore.isOwned(
					owner.getActivity(), owner.publication.getId() );
			if ( !owned )
			{
				intent.putExtra( "pdf_free_page_pairs", PublicationStore.loadIssueDescription(
						owner.getActivity() ).getFreeLength() );
			}
			owner.startActivity( intent );
		}
	}
}
