/*
 * Finishes the reader activity when a dialog button is pressed; which button it is makes no
 * difference.
 */
package unnamed;

import android.content.DialogInterface;

import hu.renritec.reader.activity.ReaderActivity;

public class FinishOnOkListener implements DialogInterface.OnClickListener {
    final ReaderActivity activity;

    public FinishOnOkListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
