/*
 * Fragment that only displays a text message passed through its arguments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MessageFragment extends Fragment
{
	// -----------------------------------------------------------------------------------
	public static MessageFragment newInstance( String message )
	{
		MessageFragment frag = new MessageFragment();
		Bundle args = new Bundle();
		// Kept in the arguments bundle rather than a field, so the text is restored when the
		// system re-creates the fragment.
		args.putString( "KEY", message );
		frag.setArguments(args);
		return frag;
	}

	// -----------------------------------------------------------------------------------
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstance )
	{
		View view = inflater.inflate( R.layout.message_fragment, container, false );
		TextView message = (TextView)view.findViewById( R.id.message );
		// Requires creation through newInstance; otherwise getArguments returns null.
		message.setText( getArguments().getString( "KEY" ) );
		return view;
	}
}
