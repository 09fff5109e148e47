/*
 * Negative-button handler for ConfirmDialogFragment: it only dismisses the dialog, so no callback
 * on the owner's listener runs.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	// fields
	final ConfirmDialogFragment owner;
	
	// constructor
	CancelClickListener(final ConfirmDialogFragment owner) {
		this.owner = owner;
	}
	
	// methods
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
