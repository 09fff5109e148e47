/*
 * Registers the device for Google Cloud Messaging on a background thread and reports the
 * registration id to the backend. The id goes out as a form-encoded POST with issue id 656 over a
 * connection from SslHelper, whose key store must already be loaded. Only an HTTP 200 reply stores
 * the id through PublicationStore; any exception during the upload is logged and the device is
 * unregistered again. The messaging client is closed when the task ends, whatever the outcome.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import hu.renritec.planetapp.over.activity.MainActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GcmRegisterTask extends AsyncTask<Void, Void, Void> {
	
	// field
	final MainActivity activity;
    private final GoogleCloudMessaging messaging;
	
	// constructor
	public GcmRegisterTask(final MainActivity activity, final GoogleCloudMessaging messaging) {
		this.activity = activity;
        this.messaging = messaging;
	}
	
	// methods
	@Override
	protected Void doInBackground(final Void... params) {
		try {
            final String regId = messaging.register("YOUR_GCM_SENDER_ID");
            InputStreamReader reader = null;
            try {
                final URL url = new URL("https://app-backend.example/android_app/register_device.php");
                // Passing true makes SslHelper apply the socket factory from loadKeyStore, and
                // throw when none has been loaded.
                final HttpURLConnection conn = SslHelper.openConnection(url, true);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                final OutputStream out = conn.getOutputStream();
                // The body reads issueid=656&regId= followed by the id, encoded with the platform
                // default charset.
                out.write(new StringBuilder("issueid=").append(656).append("&regId=").append(regId).toString().getBytes());
                out.flush();
                out.close();
                final int status = conn.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    PublicationStore.saveRegistrationId(activity, regId);
                }
            } catch (Exception ex) {
                MainActivity.getLogger(activity).error(ex);
                // Undoes the registration when the upload throws.
                messaging.unregister();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                    }
                }
            }
        } catch (IOException ex) {
            MainActivity.getLogger(activity).error(ex);
            // Registration itself failed, so nothing was sent.
            return null;
        } finally {
            messaging.close();
        }
		return null;
	}

}
