/*
 * Dialog button listener whose only action is to dismiss the dialog it was clicked in; the page
 * view passed in is stored.
 */
package unnamed;

import android.content.DialogInterface;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

public class WidgetTextCancelListener implements DialogInterface.OnClickListener {

    final MuPDFDoublePageView view;

    public WidgetTextCancelListener(MuPDFDoublePageView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
