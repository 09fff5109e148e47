/*
 * Posts a purchase's package name, token and SKU to the server's verification endpoint and treats
 * any HTTP 200 reply as success; the reply body is read and logged but never parsed.
 * doInBackground returns 1 for status 200 and -1 for any other status or any exception.
 * onPostExecute passes the PurchaseData to onSuccess, or calls onFail only when the silent flag
 * was false.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A vásárlás ellenőrzéséért felelős szerver oldal fügvényhívására szolgál
 * 
 * 
 */
public class PurchaseVerifyTask extends BackgroundTask<Object, Void, Integer> {
	private Logger logger = new Logger(PurchaseVerifyTask.class.getSimpleName());
	private Context context;
	private TaskListener listener;
	private PurchaseData purchaseData;
	private boolean silent;
	private String errorMessage;
	
	public PurchaseVerifyTask(Context context, TaskListener listener) {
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
	 * 0: PurchaseData
	 * 1: ha true, a hibát nem jelezzük a listener-nek
	 */
	@Override
	protected Integer doInBackground(Object... params) {
		// Kept in a field so onPostExecute can hand this same PurchaseData to onSuccess.
		purchaseData = (PurchaseData)params[0];
		// params[1] must be a non-null Boolean; it is unboxed before the try, so a missing or null
		// value throws instead of yielding -1.
		silent = (Boolean) params[1];
		
		InputStreamReader isr = null;
		try {
			StringBuilder sb = new StringBuilder();
			
			sb.append("packageName=").append(purchaseData.getPackageName());
			sb.append("&");
			sb.append("purchaseToken=").append(purchaseData.getToken());
			sb.append("&");
			sb.append("sku=").append(purchaseData.getSku());
			
			HttpURLConnection connection = SslHelper.openConnection(new URL("https://publisher.example/android_app/checkoutapi_my.php"), true);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			
			OutputStream os = connection.getOutputStream();
			String postData = sb.toString();
			logger.debug(postData);
			os.write(postData.getBytes());
			os.flush();
			os.close();
			
			
			if(connection.getResponseCode() != 200) {
				logger.error("Response code: " + connection.getResponseCode());
				logger.error("Response message: " + connection.getResponseMessage());
				return -1;
			}
			
			isr = new InputStreamReader(connection.getInputStream(), "UTF-8");
			sb.setLength(0);
			int token = 0;
			// The body is drained character by character only so it can be logged; the return
			// value does not depend on its content.
			while((token = isr.read()) != -1) {
				sb.append((char) token);
			}
			
			String response = sb.toString();
			logger.debug(response);
			
			return 1;//Success
		}
		catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing errors are swallowed so they cannot change the result already chosen.
				if(isr != null) isr.close();
			} catch (IOException e1) { }
		}
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			if(result == 1) {
				listener.onSuccess(purchaseData);
			}
			else if(!silent) {
				listener.onFail(errorMessage);
			}
		}
		
	}
	
}
