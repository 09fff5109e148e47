package unnamed;

import android.content.Context;

import hu.renritec.core.util.CryptUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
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
		InputStreamReader isr = null;
		OutputStream os = null;
		try {
			UiUtils.requireNetwork(context);

			HttpURLConnection connection = SslHelper.openConnection(new URL("https://publisher.example/android_app/issuedescription.php?id=" + params[0]), true);
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP RESPONSE NOT OK!");
			}

			isr = new InputStreamReader(connection.getInputStream(), "UTF-8");
			StringBuilder sb = new StringBuilder();
			int token = 0;
			while((token = isr.read()) != -1) {
				sb.append((char) token);
			}

			os = new FileOutputStream(PublicationStore.descriptionFile(context));
			os.write(CryptUtil.encryptString(PublicationStore.stripXmlHeader(sb.toString())));
			os.close();
			PublicationStore.resetIssueDescription();
			return 1;
		} catch(Exception e) {
			logger.error(e);
		} finally {
			try {
				if(isr != null) isr.close();
				if(os != null) os.close();
			} catch (IOException e1) { }
		}
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			if(result == 1) {
				listener.onSuccess((Serializable) null);
			}
			else {
				listener.onFail(context.getString(R.string.unknown_error));
			}
		}
	}

}
