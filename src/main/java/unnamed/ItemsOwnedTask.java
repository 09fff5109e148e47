/*
 * AsyncTask that posts the user id to the server, saves the owned-items answer to its file and
 * reports to an optional TaskListener. The object given to setResult plays no part in the
 * download; onSuccess hands it back unchanged.
 */
package unnamed;

import android.content.Context;

import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Letölti a felhasználó által megvásárolt kiadványok listáját és
 * titkosítva elmenti.
 */
public class ItemsOwnedTask extends BackgroundTask<Long, Void, Integer> {
	private Logger logger = new Logger(ItemsOwnedTask.class.getSimpleName());
	private Context context;
	private TaskListener listener;
	private Serializable result;

	public ItemsOwnedTask(Context context, TaskListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if(listener != null) {
			listener.onStart();
		}
	}

	/**
	 * Params:
	 * 0: userId
	 */
	@Override
	protected Integer doInBackground(Long... params) {
		try {
			HttpURLConnection connection = SslHelper.openConnection(new URL("https://publisher.example/android_app/itemsowned.php"), true);
			connection.setRequestMethod("POST");
			// doOutput must be set before getOutputStream, and the method before connecting, or
			// HttpURLConnection throws.
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			OutputStream os = connection.getOutputStream();
			// Example: userId 7 gives the form body UserId=7.
			os.write(("UserId=" + params[0]).getBytes());
			os.flush();
			os.close();

			PublicationStore.saveXml(connection, PublicationStore.itemsOwnedFile(context));
			PublicationStore.resetItemsOwned(context);
			return 1;
		} catch(Exception e) {
			// Any exception, from the request or the save, yields -1 and the unknown_error
			// message.
			logger.error(e);
		}
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			if(result == 1) {
				listener.onSuccess(this.result);
			}
			else {
				listener.onFail(context.getString(R.string.unknown_error));
			}
		}
	}

	public void setResult(Serializable result) {
		this.result = result;
	}

}
