/*
 * Progress dialog fragment built from a ProgressInfo kept serialized in its arguments;
 * onCreateDialog applies title, message, style, indeterminate mode and cancelability, and keeps
 * the dialog so DialogManager can push progress values into it.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

public class ProgressDialogFragment extends DialogFragment {
	
	// fields
	private ProgressDialog progressDialog;
	
	// methods	
	public static ProgressDialogFragment newInstance(final ProgressInfo info) {
		final ProgressDialogFragment result = new ProgressDialogFragment();
		final Bundle arguments = new Bundle();
		arguments.putSerializable("KEY", info);
		result.setArguments(arguments);
		return result;
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedState) {
		// Requires newInstance to have set the arguments, otherwise this throws.
		final ProgressInfo info = (ProgressInfo) getArguments().getSerializable("KEY");
		progressDialog = new ProgressDialog(getActivity());
		// Empty or null text is skipped, leaving the dialog without a title or message.
		if (!TextUtils.isEmpty(info.getTitle())) {
			progressDialog.setTitle(info.getTitle());
		}
		if (!TextUtils.isEmpty(info.getMessage())) {
			progressDialog.setMessage(info.getMessage());
		}
		progressDialog.setIndeterminate(info.isIndeterminate());
		progressDialog.setProgressStyle(info.getStyle());
		// Cancelability is set on the fragment, which passes it on to its dialog.
		setCancelable(info.isCancelable());
		return progressDialog;
	}
	
	@Override
    public void onDestroyView() {
        // clear the dismiss listener of a retained dialog before its view goes away
        if ((getDialog() != null) && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    // methods
    public void setProgress(final int progress) {
		// Only works after onCreateDialog has created the dialog; before that the field is null.
		progressDialog.setProgress(progress);
	}

}
