/*
 * Login dialog whose host activity must implement LoginDialogListener. newInstance stores an item
 * in the arguments, onAttach binds the activity as listener and restores the item, and
 * onCreateDialog builds an AlertDialog with username and password fields whose buttons report back
 * through that listener along with the item.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.io.Serializable;

public class LoginDialogFragment extends DialogFragment {
    LoginDialogListener listener;
    /**
     * Stays null when the fragment has no arguments.
     */
    Serializable item = null;

    // -----------------------------------------------------------------------------------
    public static LoginDialogFragment newInstance(Serializable item) {
        LoginDialogFragment frag = new LoginDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ITEM_KEY", item);
        frag.setArguments(args);
        return frag;
    }

    // -----------------------------------------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (LoginDialogListener)activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity, so a host lacking the interface fails
            // at attach time.
            throw new ClassCastException(activity.toString() + " must implement LoginDialogListener");
        }
        if (getArguments()!=null) {
            item = getArguments().getSerializable("ITEM_KEY");
        }
    }

    // -----------------------------------------------------------------------------------
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Null root, since the AlertDialog becomes the view's parent through setView.
        final View view = inflater.inflate(R.layout.login_dialog, null);
        final EditText login = (EditText) view.findViewById(R.id.username);
        final EditText password = (EditText) view.findViewById(R.id.password);
        // Resets the password field's font so it matches the username field instead of the
        // monospace font password inputs get.
        password.setTypeface(Typeface.DEFAULT);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view)
                .setPositiveButton(R.string.btn_login, new LoginConfirmListener(this, view, login, password))
                .setNegativeButton(R.string.btn_cancel, new LoginCancelListener(this, view));
        return builder.create();
    }
}
