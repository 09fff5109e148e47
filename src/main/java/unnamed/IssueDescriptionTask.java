/*
 * AsyncTask that fetches one issue's description over HTTPS into the description file and tells an
 * optional TaskListener: onStart first, then onSuccess with null or onFail.
 */
package unnamed;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Letölti a kiadás leírását (ár, előfizetések, ingyenes oldalak) és
 * titkosítva elmenti.
 */
public class IssueDescriptionTask extends BackgroundTask<Integer, Void, Integer> {
	private Logger logger = new Logger(IssueDescriptionTask.class.getSimpleName());
	private Context context;
	private TaskListener listener;

	public IssueDescriptionTask(Context context, TaskListener listener) {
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
	 * 0: issueId
	 */
	@Override
	protected Integer doInBackground(Integer... params) {
		try {
			// Any failure, missing network included, ends in the same unknown_error message,
			// unlike the download task's network text.
			UiUtils.requireNetwork(context);

			HttpURLConnection connection = SslHelper.openConnection(new URL("https://publisher.example/android_app/issuedescription.php?id=" + params[0]), true);
			PublicationStore.saveXml(connection, PublicationStore.descriptionFile(context));
			// Runs only after saveXml has returned without throwing.
			PublicationStore.resetIssueDescription();
			return 1;
		} catch(Exception e) {
			logger.error(e);
		}
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			// 1 means both the save and the reset finished.
			if(result == 1) {
				listener.onSuccess(null);
			}
			else {
				listener.onFail(context.getString(R.string.unknown_error));
			}
		}
	}

}
