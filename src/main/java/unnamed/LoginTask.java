/*
 * Logs a user in by POSTing form-encoded UserName, Password and SentFromAndroid=1 to the login
 * endpoint. It parses the UserLogin XML reply with the Simple XML Persister and saves its user id
 * through PublicationStore. doInBackground returns 1 on success and -1 otherwise, leaving a
 * localized message in errorMessage: wrong_login for HTTP 401, unknown_error for any other status
 * or any exception. onPostExecute then calls onSuccess with the value given to setResult, or
 * onFail with that message.
 */
package unnamed;

import android.content.Context;

import hu.renritec.core.data.UserLogin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * A felhasználó bejelentkeztetése a szerveren.
 * 
 * @see RegisterTask
 * 
 */
public class LoginTask extends BackgroundTask<String, Void, Integer> {
	private Logger logger = new Logger(RegisterTask.class.getSimpleName());
	private Context context;
	private TaskListener listener;
	private String errorMessage;
	private Serializable result;
	
	public LoginTask(Context context, TaskListener listener) {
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
	 * 0: UserName
	 * 1: Password
	 */
	@Override
	protected Integer doInBackground(String... params) {
		InputStreamReader isr = null;
		
		try {
			
			String userName = params[0];
			String password = params[1];
			
			
			
			// sb first holds the form body, then is cleared and reused to collect the response
			// text.
			StringBuilder sb = new StringBuilder();
			
			/**
			 * user_login.php
				Bejövő paraméterek:
				
				UserName
				Password
				SentFromAndroid = 1
				
				Válasz: XML, siker esetén UserLogin struktúra
			 */
			sb.append("UserName=").append(URLEncoder.encode(String.valueOf(userName), "UTF-8"));
			sb.append("&SentFromAndroid=1");
			// Like UserName, the password is URL-encoded so characters such as & or = cannot split
			// the form; String.valueOf turns a null into the text "null" instead of throwing.
			sb.append("&Password=").append(URLEncoder.encode(String.valueOf(password), "UTF-8"));
			
			HttpURLConnection connection = SslHelper.openConnection(new URL("https://publisher.example/android_app/user_login.php"), true);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			
			OutputStream os = connection.getOutputStream();
			os.write(sb.toString().getBytes());
			os.flush();
			os.close();
			
			int result = 0;
	        // After an IOException the status is asked for a second time; if that call throws too,
	        // the outer catch ends with unknown_error and -1.
	        try {
	        	result = connection.getResponseCode();
	        }
	        catch (IOException e) {
	        	result = connection.getResponseCode();
	        }
	        
	        //Bejelentkezés sikeres
			if(result == HttpURLConnection.HTTP_OK) {
				isr = new InputStreamReader(connection.getInputStream(), "UTF-8");
				sb.setLength(0);
				
				int token = 0;
				// Reads one char at a time from the UTF-8 reader until read() returns -1 at end of
				// stream.
				while((token = isr.read()) != -1) {
					sb.append((char) token);
				}
				
				// The XML header is stripped before parsing because Persister.read is handed the
				// text as a String here.
				String responseXml = PublicationStore.stripXmlHeader(sb.toString());
				
				Serializer serializer = new Persister();
				UserLogin user = serializer.read(UserLogin.class, responseXml);
				
				PublicationStore.saveUserId(context, user.getUserID());
				
				return 1; //Success
			} 
			//Bejelentkezés sikertelen
			else if(result == HttpURLConnection.HTTP_UNAUTHORIZED) {
				errorMessage = context.getString(R.string.wrong_login);
				return -1;
			}
			else {
				errorMessage = context.getString(R.string.unknown_error);
				return -1;
			}
		}catch(Exception e) {
			logger.error(e);
		}finally {
			try {
				// The reader is closed in finally on every path; a failure while closing is
				// ignored so it cannot replace the method's result.
				if(isr != null) isr.close();
			} catch (IOException e1) { }
		}
		errorMessage = context.getString(R.string.unknown_error);
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			if(result == 1) {
				listener.onSuccess(this.result);
			}
			else {
				listener.onFail(errorMessage);
			}
		}
	}
	
	public void setResult(Serializable result) {
		this.result = result;
	}
	
}
