/*
 * Shows long toasts centered on the screen, from either a string resource id or a literal message;
 * both overloads build, position and show the toast the same way.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    // methods
    public static void showToast(final Context context, final int resId) {
        final Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        // Zero offsets keep the toast exactly at the center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(final Context context, final String msg) {
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
