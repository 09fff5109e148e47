/*
 * Callback contract for a login dialog: implementers receive the entered username, password and a
 * Serializable item on login, or an argument-free cancel notice.
 */
package unnamed;

import java.io.Serializable;

public interface LoginDialogListener {
    // -----------------------------------------------------------------------------------
    public void onLogin(String username, String password, Serializable item);
    // -----------------------------------------------------------------------------------
    public void onCancel();
}
