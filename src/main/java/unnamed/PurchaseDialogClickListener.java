/*
 * Dialog button handler that forwards to a View.OnClickListener with a null view, or shows a
 * Purchase pressed toast when none was given. The button index is ignored, and the forwarded
 * listener must accept a null view.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

class PurchaseDialogClickListener implements DialogInterface.OnClickListener
{
    private final View.OnClickListener listener;
    private final Activity activity;

    PurchaseDialogClickListener(View.OnClickListener listener, Activity activity)
    {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (listener == null)
            Toast.makeText(activity, "Purchase pressed", Toast.LENGTH_LONG).show();
        else
            listener.onClick(null);
    }
}
