/*
 * Shows a message with one action button; tapping it reports the fragment's MessageType to a host
 * that must implement MessageActionListener. Both values travel in the arguments, so they survive
 * re-creation of the fragment.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class MessageActionFragment extends Fragment
{
	MessageActionListener listener;

    // -----------------------------------------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement the listener.
        listener = (MessageActionListener)activity;
    }

    // -----------------------------------------------------------------------------------
	public static MessageActionFragment newInstance( String message, MessageType what )
	{
		MessageActionFragment frag = new MessageActionFragment();
		Bundle args = new Bundle();
		args.putString( "MSG_KEY", message );
		// Stored by name because the click listener turns it back with valueOf; what must not be
		// null.
		args.putString( "WHAT_KEY", what.name() );
		frag.setArguments(args);
		return frag;
	}

	// -----------------------------------------------------------------------------------
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstance )
	{
		View view = inflater.inflate(
				R.layout.message_action_fragment, container, false );
		TextView message = (TextView)view.findViewById( R.id.message );
		// Read from the arguments, so the fragment must come from newInstance.
		message.setText( getArguments().getString( "MSG_KEY" ) );
		ImageButton actionButton = (ImageButton)view.findViewById( R.id.btnAction );
		actionButton.setOnClickListener( new MessageActionClickListener( this ) );
		return view;
	}
}
