/*
 * Checks for an active network and, when one is connected or connecting, downloads the XML of the
 * given issue through PublicationStore. doInBackground returns 0 on success and -1 when there is
 * no network or when the download throws. onPostExecute maps 0 to onSuccess(null) and anything
 * else to onFail(null), so the listener cannot tell the two failures apart.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ellenőrzi, hogy van-e hálózati kapcsolat, és ha igen, letölti
 * a megadott kiadás xml fájlját.
 * 
 * 
 */
public class ConnectivityCheckTask extends BackgroundTask<Integer, Void, Integer> {
	private Context context;
	private TaskListener listener;
	
	public ConnectivityCheckTask(Context context, TaskListener listener) {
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
		// params[0] is required; an empty params array throws here, before the network check.
		int issueId = params[0];
		
		ConnectivityManager cm =
		        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if(activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
			return -1;
		}
		
		try {
			PublicationStore.downloadIssueXml(context, issueId);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		
		//Success
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			if(result == 0) {
				listener.onSuccess(null);
			}
			else {
				listener.onFail(null);
			}
		}
	}
	
	@Override
	protected void onCancelled(Integer result) {
		if(listener != null) {
			listener.onCancel();
		}
	}
	
}
