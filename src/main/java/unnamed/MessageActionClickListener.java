/*
 * Tap handler for a message fragment's action button; turns the stored type name back into a
 * MessageType and reports it to the host listener.
 */
package unnamed;

import android.view.View;

class MessageActionClickListener implements View.OnClickListener
{
	final MessageActionFragment owner;

	// -----------------------------------------------------------------------------------
	MessageActionClickListener( MessageActionFragment owner )
	{
		this.owner = owner;
	}

	@Override
	public void onClick( View view )
	{
		owner.listener.onMessageAction(
				MessageType.valueOf(
						owner.getArguments().getString( "WHAT_KEY" ) ) );
	}
}
