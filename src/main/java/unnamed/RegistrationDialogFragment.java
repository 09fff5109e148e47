/*
 * Registration form dialog: username, e-mail and password fields, each with a confirmation, plus
 * newsletter and terms check boxes and a link that shows the terms. The optional item from
 * newInstance is read in onAttach and passed along with the registration. Validation and
 * submission happen in listeners attached when the dialog is shown, so a failed check leaves the
 * dialog open.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;

public class RegistrationDialogFragment extends DialogFragment {
    // -----------------------------------------------------------------------------------
    Logger logger = new Logger(RegistrationDialogFragment.class.getSimpleName());
    Serializable item = null;
    /**
     * Created in onCreateDialog and used by TermsClickListener, so the terms link works only once
     * the dialog is built.
     */
    DialogManager dialogs;

    // -----------------------------------------------------------------------------------
    public static RegistrationDialogFragment newInstance(Serializable item) {
        RegistrationDialogFragment frag = new RegistrationDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ITEM_KEY", item);
        frag.setArguments(args);
        return frag;
    }

    // -----------------------------------------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments()!=null) {
            item = getArguments().getSerializable("ITEM_KEY");
        }
    }

    // -----------------------------------------------------------------------------------
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.registration_dialog, null);
        dialogs = new DialogManager(getActivity());
        final EditText usernameCtrl = (EditText) view.findViewById(R.id.reg_username);
        final EditText email = (EditText) view.findViewById(R.id.reg_email);
        final EditText email_confirm = (EditText) view.findViewById(R.id.reg_email_confirm);
        final EditText password = (EditText) view.findViewById(R.id.reg_password);
        // Password inputs default to a monospace font; resetting it makes them match the other
        // fields.
        password.setTypeface(Typeface.DEFAULT);
        final EditText password_confirm = (EditText) view.findViewById(R.id.reg_password_confirm);
        password_confirm.setTypeface(Typeface.DEFAULT);
        final CheckBox subscribe = (CheckBox) view.findViewById(R.id.reg_subscribe);
        final CheckBox gtc = (CheckBox) view.findViewById(R.id.reg_gtc);
        final TextView gtc_link = (TextView)view.findViewById(R.id.reg_gtc_link);
        gtc_link.setOnClickListener(new TermsClickListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Null listener here: the real handler goes on the button in onShow, because a builder-set
        // button dismisses the dialog after each click.
        builder.setView(view).setPositiveButton(R.string.btn_save, null);

        final Dialog dialog = builder.create();
        // getButton returns the button only after the dialog is shown, hence the show listener.
        dialog.setOnShowListener(new RegistrationShowListener(this, dialog, usernameCtrl,
                         email, email_confirm, password, password_confirm, subscribe, gtc));
        return dialog;
    }
}
