/*
 * Yes/no confirmation dialog whose title and message travel in the fragment's argument bundle and
 * whose buttons route to ConfirmClickListener and CancelClickListener. A static flag guarded by a
 * static lock keeps to one shown instance across the process: newInstance returns null while one
 * is showing, show skips the call when the flag is already set, and onDismiss clears it. The
 * hosting activity must implement ConfirmCallback, since onAttach casts it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class ConfirmDialogFragment extends DialogFragment {
	
	// fields
    private static Object lock = new Object();
    /**
     * Set in show and cleared in onDismiss, always while holding lock.
     */
    private static boolean showing = false;
	
	private String title;
	private String message;
	
	ConfirmCallback listener;
	
	// methods
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the activity does not implement ConfirmCallback.
		listener = (ConfirmCallback) activity;
	}
	
	/**
	 * Returns null while a dialog is already showing, so callers must check the result before
	 * calling show.
	 */
	public static ConfirmDialogFragment newInstance(final String title, final String message) {
		ConfirmDialogFragment result;
		synchronized (lock) {
			if (showing) {
				result = null;
			} else {
				result = new ConfirmDialogFragment();
				final Bundle arguments = new Bundle();
				arguments.putString("TITLE", title);  
				arguments.putString("MSG", message);
				result.setArguments(arguments);
			}
		}
		return result;
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedState) {
		final Bundle arguments = getArguments();
		// Missing arguments or missing keys fall back to empty strings, so the builder never gets
		// a null title or message.
		if (arguments == null) {
		    title = "";
			message = "";
		} else {
			title = arguments.getString("TITLE");
			message = arguments.getString("MSG");
            if (title == null) {
                title = "";
            }
            if (message == null) {
                message = "";
            }
		}
		
		return new AlertDialog.Builder(getActivity())
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.yes, new ConfirmClickListener(this))
			.setNegativeButton(R.string.no, new CancelClickListener(this))
			.create();
	}
	
	@Override
	public void show(final FragmentManager fm, final String tag) {
        synchronized (lock) {
            if (!showing) {
                showing = true;
                super.show(fm, tag);
            }
        }
	}
	
	@Override
	public void onDismiss(final DialogInterface dialog) {
        synchronized (lock) {
            showing = false;
            super.onDismiss(dialog);
        }
	}

}
