/*
 * Callback pair for a yes/no dialog, each receiving the Serializable item the dialog carries.
 */
package unnamed;

import java.io.Serializable;

public interface ConfirmDialogListener {
    // -----------------------------------------------------------------------------------
    public void onConfirm(Serializable item);
    // -----------------------------------------------------------------------------------
    public void onCancel(Serializable item);
}
