/*
 * Stateless static helpers for screens: layout and orientation choices driven by a string
 * resource, dialogs and tap handling built from this package's listener classes, reading a stream
 * to text, and connectivity checks that signal failure by throwing checked exceptions instead of
 * returning a flag.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import hu.renritec.core.data.Publication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UiUtils
{
    public static boolean isTablet(Context context)
    {
        // parseBoolean returns true only for "true" in any letter case; any other resource value
        // is treated as a phone.
        return Boolean.parseBoolean(context.getResources().getString(R.string.isTablet));
    }

    public static void lockPortrait(Activity activity)
    {
        // Tablets keep whatever orientation the system chooses.
        if (!isTablet(activity))
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static ProgressBar createProgressBar(Context context)
    {
        // WRAP_CONTENT with Gravity.CENTER centres the bar when it is added to a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setIndeterminate(true);
        return progressBar;
    }

    public static void showPurchaseDialog(Activity activity, Publication publication,
            View.OnClickListener onPurchaseListener)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        String text = activity.getString(R.string.publication_details_not_purchased);
        String btnPurchase = activity.getString(R.string.publication_details_purchase);

        // The negative button opens the reader through ReadClickListener even though the
        // publication has not been purchased.
        dialog.setMessage(text).setPositiveButton(btnPurchase,
                new PurchaseDialogClickListener(onPurchaseListener, activity)).setNegativeButton(
                R.string.publication_details_read_anyway,
                new ReadClickListener(activity, publication)).show();
    }

    /**
     * Replaces any touch listener already on the image view; a tap recognised by the detector
     * calls listener.onClick(imageView).
     */
    public static void setOnTapListener(Context context, ImageView imageView, View.OnClickListener listener)
    {
        GestureDetector gestureDetector = new GestureDetector(context, new TapGestureListener(
                listener, imageView));
        GestureTouchListener touchListener = new GestureTouchListener(gestureDetector);
        imageView.setOnTouchListener(touchListener);
    }

    public static String readStream(InputStream is) throws IOException
    {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int read;
        try
        {
            // Collects all bytes first and decodes them once as UTF-8, so a multi-byte character
            // split across two 1024-byte reads still decodes correctly.
            while ((read = is.read(buffer)) != -1)
                bytes.write(buffer, 0, read);
        }
        finally
        {
            // The stream is closed even when a read fails, so callers give up ownership of it.
            is.close();
        }
        return bytes.toString("UTF-8");
    }

    public static void requireNetwork(Context context) throws NoNetworkException
    {
        final ConnectivityManager connMgr = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        // A missing active network and one that is present but not connected both throw.
        if (activeInfo == null || !activeInfo.isConnected())
            throw new NoNetworkException();
    }

    public static void requireWifi(Context context) throws NoWifiException
    {
        final ConnectivityManager connMgr = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks Wi-Fi specifically, so a device connected only through mobile data still throws.
        final NetworkInfo activeInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeInfo == null || !activeInfo.isConnected())
            throw new NoWifiException();
    }
}
