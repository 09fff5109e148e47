/*
 * Button handler that just closes its dialog; SimpleDialogFragment attaches it to the OK button.
 */
package unnamed;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    // methods
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
