/*
 * Callback pair a host implements to hear which publication or subscription the user selected.
 */
package unnamed;

import hu.renritec.core.data.Publication;
import hu.renritec.core.data.Subscription;

public interface SelectionListener
{
	// -----------------------------------------------------------------------------------
	public void onPublicationSelected( Publication pub );
	// -----------------------------------------------------------------------------------
	public void onSubscriptionSelected( Subscription sub );
}
