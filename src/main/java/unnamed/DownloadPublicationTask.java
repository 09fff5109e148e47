/*
 * AsyncTask that downloads one publication's file, or the shared sample file, over HTTPS and
 * reports to an optional TaskListener: onStart first, percentages while reading, then onSuccess
 * with the publication id or onFail with a message. doInBackground returns 1 or -1 and leaves
 * errorMessage for onPostExecute.
 */
package unnamed;

import android.content.Context;

import hu.renritec.planetapp.over.activity.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Letölti a kiadvány (vagy a minta) pdf fájlját, a haladást százalékban jelzi.
 */
public class DownloadPublicationTask extends BackgroundTask<Integer, Integer, Integer> {
	private Logger logger = new Logger(DownloadPublicationTask.class.getSimpleName());
	private Context context;
	private TaskListener listener;
	private boolean sample;
	private Integer publicationId;
	private String errorMessage;

	public DownloadPublicationTask(Context context, TaskListener listener, boolean sample) {
		this.context = context;
		this.listener = listener;
		this.sample = sample;
	}

	@Override
	protected void onPreExecute() {
		if(listener != null) {
			listener.onStart();
		}
	}

	/**
	 * Params:
	 * 0: publicationId
	 */
	@Override
	protected Integer doInBackground(Integer... params) {
		// Kept in a field because onPostExecute gets only the result code.
		publicationId = params[0];
		try {
			// Runs before any file is opened, so a failed check returns without deleting anything.
			if(SettingsActivity.isWifiOnly(context)) {
				UiUtils.requireWifi(context);
			} else {
				UiUtils.requireNetwork(context);
			}
		} catch (Exception e) {
			errorMessage = context.getString(R.string.download_needs_network);
			return -1;
		}

		File file = sample ? PublicationStore.sampleFile(context) : PublicationStore.pdfFile(context, publicationId);
		InputStream in = null;
		OutputStream out = null;
		try {
			Long userId = PublicationStore.getUserId(context);
			StringBuilder sb = new StringBuilder();
			// A user who is not logged in is sent as userId=-1; sample is sent as 1 or 0.
			sb.append("https://publisher.example/android_app/download.php")
				.append("?pubId=").append(publicationId)
				.append("&userId=").append(userId == null ? -1 : userId)
				.append("&sample=").append(sample ? 1 : 0);
			HttpURLConnection connection = SslHelper.openConnection(new URL(sb.toString()), true);
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP RESPONSE NOT OK!");
			}

			// getContentLength gives -1 when the server sends no length, and then no progress is
			// published.
			long length = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read, percent = -1;
			long total = 0;
			while((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				total += read;
				// percent starts at -1, so the first chunk always reports. Example: length 200000,
				// after 8192 bytes 819200/200000 = 4, so 4 is published; later chunks report only
				// when the whole percent changes.
				if(length > 0 && total * 100 / length != percent) {
					percent = (int) (total * 100 / length);
					publishProgress(percent);
				}
			}
			out.close();
			// Nulled so the finally block does not close it again.
			out = null;
			if(sample) {
				PublicationStore.saveSamplePdfSize(context, (int) total);
			}
			return 1; //Success
		} catch(Exception e) {
			logger.error(e);
		} finally {
			try {
				if(in != null) in.close();
				if(out != null) out.close();
			} catch (IOException e1) { }
		}
		// Reached only after an exception, so a partial file is removed.
		file.delete();
		errorMessage = context.getString(R.string.unknown_error);
		return -1;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if(listener != null) {
			listener.onProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			if(result == 1) {
				listener.onSuccess(publicationId);
			}
			else {
				listener.onFail(errorMessage);
			}
		}
	}

}
