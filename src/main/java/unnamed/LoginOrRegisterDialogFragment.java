/*
 * Shows a confirm dialog with a login button and a second button, carrying the item the user
 * wanted to buy. newInstance stores the item in the fragment arguments, which survive recreation;
 * onAttach reads it back and takes the host activity as the ConfirmDialogListener. Both button
 * listeners receive the fragment itself, whose package-visible fields hold the listener and the
 * item.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.io.Serializable;

public class LoginOrRegisterDialogFragment extends DialogFragment {
    ConfirmDialogListener listener;
    Serializable item;

    // -----------------------------------------------------------------------------------
    public static LoginOrRegisterDialogFragment newInstance(Serializable item) {
        LoginOrRegisterDialogFragment frag = new LoginOrRegisterDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ITEM_KEY", item);
        frag.setArguments(args);
        return frag;
    }

    // -----------------------------------------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ConfirmDialogListener, or this cast throws
        // ClassCastException.
        listener = (ConfirmDialogListener)activity;
        if (getArguments()!=null) {
            item = getArguments().getSerializable("ITEM_KEY");
        }
    }

    // -----------------------------------------------------------------------------------
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_confirm)
                .setPositiveButton(R.string.btn_login, new ConfirmPositiveListener(this))
                .setNegativeButton(R.string.btn_save, new ConfirmNegativeListener(this));
        return builder.create();
    }
}
