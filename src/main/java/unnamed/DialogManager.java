/*
 * Keeps one dialog at a time for an activity under the fixed fragment tag TAG: each show removes
 * any fragment with that tag and adds the new one in the same transaction, then runs pending
 * transactions so the dialog can be found at once. setProgress and dismiss locate the current
 * dialog by that tag. DialogInfo objects are first turned into a ProgressDialogFragment or a
 * SimpleDialogFragment.
 */
package unnamed;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class DialogManager {
	
	// fields
	private FragmentManager fragmentManager;
	private String tag;
	
	// constructor
	public DialogManager(final FragmentActivity activity) {
		fragmentManager = activity.getSupportFragmentManager();
	}

	// methods
	public void show(final DialogFragment dialog) {
		show(dialog, null);
	}
	
	public void show(final DialogFragment dialog, final String tag) {
		this.tag = tag;
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		final Fragment oldDialog = fragmentManager.findFragmentByTag("TAG");
		if (oldDialog != null) {
			transaction.remove(oldDialog);
		}
		dialog.show(transaction, "TAG");
		// Running the transaction now lets an immediate setProgress or dismiss find the new
		// fragment.
		fragmentManager.executePendingTransactions();
	}
	
	public void show(final DialogInfo info) {
		show(info, null);
	}
	
	public void show(final DialogInfo info, final String tag) {
		this.tag = tag;
		// Only ProgressInfo and AlertInfo map to a fragment; for any other DialogInfo subclass
		// dialog stays null.
		DialogFragment dialog = null;
		if (info instanceof ProgressInfo) {
			dialog = ProgressDialogFragment.newInstance((ProgressInfo) info);
		} else if (info instanceof AlertInfo) {
			dialog = SimpleDialogFragment.newInstance((AlertInfo) info);
		}
		show(dialog, tag);
	}
	
	public boolean setProgress(final int progress) {
		final Fragment f = fragmentManager.findFragmentByTag("TAG");
		boolean result;
		// Returns false when no dialog is showing or the shown one is not a progress dialog.
		if ((f != null) && (f instanceof ProgressDialogFragment)) {
			final ProgressDialogFragment pdf = (ProgressDialogFragment) f;
			pdf.setProgress(progress);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public void dismiss() {
		// Whatever fragment holds the tag is cast to DialogFragment.
		final DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag("TAG");
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public String getTag() {
		return tag;
	}

}
