/*
 * Callback a host implements to act on a message fragment's action.
 */
package unnamed;

public interface MessageActionListener
{
	// -----------------------------------------------------------------------------------
    public void onMessageAction( MessageType what );
}
