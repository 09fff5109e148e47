/*
 * Fragment showing a plain alert from an AlertInfo kept serialized in its arguments; the dialog
 * itself comes from the static createDialog, which also works outside a fragment with any Context.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

public class SimpleDialogFragment extends DialogFragment {
	
	// methods
	public static SimpleDialogFragment newInstance(final AlertInfo info) {
		final SimpleDialogFragment result = new SimpleDialogFragment();
		final Bundle arguments = new Bundle();
		arguments.putSerializable("KEY", info);
		result.setArguments(arguments);
		return result;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedState) {
		final AlertInfo info = (AlertInfo) getArguments().getSerializable("KEY");
		return createDialog(info, getActivity());
	}
	
	public static Dialog createDialog(final AlertInfo info, final Context ctx) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// Empty or null title and message are left off the dialog.
		if (!TextUtils.isEmpty(info.getTitle())) {
			builder.setTitle(info.getTitle());
		}
		if (!TextUtils.isEmpty(info.getMessage())) {
			builder.setMessage(info.getMessage());
		}
		// The single OK button only closes the dialog.
		builder.setPositiveButton(android.R.string.ok, new DismissListener());
		return builder.create();
	}

}
