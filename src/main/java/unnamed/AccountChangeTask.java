/*
 * Sends a password or email change for a user to the server as a form-encoded POST, then reports
 * the outcome to an optional TaskListener. doInBackground returns 1 on HTTP 200. On 401 it returns
 * -1 with the response's error body as the message. Any other status, or any exception, gives -1
 * with the generic unknown-error string. onPostExecute calls onSuccess or onFail from that result.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A felhasználó jelszavának vagy email címének módosítása a szerveren.
 */
public class AccountChangeTask extends BackgroundTask<String, Void, Integer> {
	public static final String TYPE_PASSWORD = "password";
	public static final String TYPE_EMAIL = "email";

	private Logger logger = new Logger(AccountChangeTask.class.getSimpleName());
	private Context context;
	private TaskListener listener;
	/**
	 * Set in doInBackground and read in onPostExecute for the fail callback.
	 */
	private String errorMessage;

	public AccountChangeTask(Context context, TaskListener listener) {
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
	 * 0: TYPE_PASSWORD vagy TYPE_EMAIL
	 * 1: userId
	 * 2: új jelszó / új email
	 * 3: régi / jelenlegi jelszó
	 */
	@Override
	protected Integer doInBackground(String... params) {
		InputStreamReader isr = null;
		try {
			StringBuilder sb = new StringBuilder();
			// Each value is URL-encoded so & or = inside it can't split form fields. With fewer
			// than four params the indexing throws, and the outer catch turns that into the
			// generic error.
			sb.append("Type=").append(URLEncoder.encode(params[0], "UTF-8"));
			sb.append("&UserId=").append(URLEncoder.encode(params[1], "UTF-8"));
			sb.append("&NewValue=").append(URLEncoder.encode(params[2], "UTF-8"));
			sb.append("&Password=").append(URLEncoder.encode(params[3], "UTF-8"));

			HttpURLConnection connection = SslHelper.openConnection(new URL("https://publisher.example/android_app/user_change.php"), true);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			OutputStream os = connection.getOutputStream();
			os.write(sb.toString().getBytes());
			os.flush();
			os.close();

			int result = 0;
			try {
				// If reading the status throws, it is read once more; a second failure goes to the
				// outer catch.
				result = connection.getResponseCode();
			}
			catch (IOException e) {
				result = connection.getResponseCode();
			}

			if(result == HttpURLConnection.HTTP_OK) {
				return 1; //Success
			} else if(result == HttpURLConnection.HTTP_UNAUTHORIZED) {
				// On 401 the whole error body is read, character by character, and becomes the
				// message passed to onFail.
				isr = new InputStreamReader(connection.getErrorStream(), "UTF-8");
				sb.setLength(0);
				int token = 0;
				while((token = isr.read()) != -1) {
					sb.append((char) token);
				}
				errorMessage = sb.toString();
				return -1;
			}
		} catch(Exception e) {
			logger.error(e);
		} finally {
			try {
				if(isr != null) isr.close();
			} catch (IOException e1) { }
		}
		// Reached for every status other than 200 and 401 and after any exception.
		errorMessage = context.getString(R.string.unknown_error);
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			// Only a result of 1 counts as success; every -1 hands errorMessage to onFail.
			if(result == 1) {
				listener.onSuccess(null);
			}
			else {
				listener.onFail(errorMessage);
			}
		}
	}

}
