/*
 * Positive-button handler for ConfirmDialogFragment that calls openDetailsAndFinish on the
 * callback the fragment took from its activity in onAttach.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	// fields
	final ConfirmDialogFragment owner;
	
	// constructor
	ConfirmClickListener(final ConfirmDialogFragment owner) {
		this.owner = owner;
	}
	
	// methods
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		owner.listener.openDetailsAndFinish();
	}
	
}
