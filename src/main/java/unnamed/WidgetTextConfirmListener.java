/*
 * When the text dialog is confirmed, starts a SetWidgetTextTask with the entered text and stores
 * the task on the view.
 */
package unnamed;

import android.content.DialogInterface;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

public class WidgetTextConfirmListener implements DialogInterface.OnClickListener {

    final MuPDFDoublePageView view;

    public WidgetTextConfirmListener(MuPDFDoublePageView view) {
        this.view = view;
    }
    public void onClick(DialogInterface dialog, int which) {
        // The task is stored first and then read back, so the view holds the same task it
        // executes.
        MuPDFDoublePageView.setSetTextTask(view, new SetWidgetTextTask(this));
        MuPDFDoublePageView.getSetTextTask(view).execute(MuPDFDoublePageView.getTextEntry(view).getText().toString());
    }
}
