/*
 * Registers a new user by POSTing the name, email and password, an optional FacebookUserId and the
 * two consent flags to the registration endpoint. On HTTP 200 the reply is parsed as RegisterUser
 * with the Simple XML Persister, and its user id is saved through PublicationStore. On HTTP 401
 * the error stream is parsed as RegisterErrors, and its first error becomes errorMessage.
 * doInBackground returns 1 only on the success path; every other status and any exception set
 * errorMessage to "Unknown Error!" and return -1. onPostExecute reports the outcome to the
 * listener, passing the value given to setResult on success.
 */
package unnamed;

import android.content.Context;

import hu.renritec.core.data.RegisterErrors;
import hu.renritec.core.data.RegisterUser;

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
 * Új felhasználó regisztrálása a szerveren.
 * 
 * 
 *
 */
public class RegisterTask extends BackgroundTask<String, Void, Integer> {
	private Logger logger = new Logger(RegisterTask.class.getSimpleName());
	private Context context;
	private TaskListener listener;
	private String errorMessage;
	private Serializable result;
	
	
	public RegisterTask(Context context, TaskListener listener) {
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
	 * 0: ujNev
	 * 1: ujEmail
	 * 2: pass1
	 * 3: oAuthKey (null ha nincs, normal user)
	 * 4: AcceptNotification
	 * 5: ConfirmTermsOfService
	 */
	@Override
	protected Integer doInBackground(String... params) {
		InputStreamReader isr = null;
		
		try {
			StringBuilder sb = new StringBuilder();
			String realName = params[0];
			String email = params[1];
			String password = params[2];
			// oAuthKey may be null for a normal user; the FacebookUserId field is then left out of
			// the body rather than sent.
			String oAuthKey = params[3];
			String acceptNotification = params[4];
			String confirmTermsOfService = params[5];
			
			/**  
			 * user_register.php
			 * Bejövő paraméterek:
			 * 
			 *	RealName, Email, Password,
			 *
			 *	FacebookUserId (ha van),
			 *
			 *	AcceptNotification, ConfirmTermsOfService
			 * 
			 *  Válasz: XML.
			 *  Struktúra:
			 *
			 *  		401 esetén RegisterErrors, benne a hibákkal
			 *		
			 * 		ha sikerült a regisztráció:
			 * 			RegisterUser struktúra, benne a felhasználó id-jával
			 * 				
			 */
			
			sb.append("RealName=").append(URLEncoder.encode(String.valueOf(realName), "UTF-8"));
			// String.valueOf turns a null email or password into the text "null", which is then
			// encoded and sent like any other value.
			sb.append("&Email=").append(URLEncoder.encode(String.valueOf(email), "UTF-8"));
			sb.append("&Password=").append(URLEncoder.encode(String.valueOf(password), "UTF-8"));
			if(oAuthKey != null) {
				sb.append("&FacebookUserId=").append(URLEncoder.encode(oAuthKey, "UTF-8"));
			}
			// The two consent flags are appended exactly as passed, without URL encoding.
			sb.append("&AcceptNotification=").append(acceptNotification);
			sb.append("&ConfirmTermsOfService=").append(confirmTermsOfService);
			
			HttpURLConnection connection = SslHelper.openConnection(new URL("https://publisher.example/android_app/user_register.php"), true);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			
			OutputStream os = connection.getOutputStream();
			os.write(sb.toString().getBytes());
			os.flush();
			os.close();
			
			int result = 0;
	        try {
	        	// If this throws an IOException the status is requested once more; a second
	        	// failure goes to the outer catch and ends as "Unknown Error!".
	        	result = connection.getResponseCode();
	        }
	        catch (IOException e) {
	        	result = connection.getResponseCode();
	        }
	        
	        //Regisztráció sikeres
			if(result == HttpURLConnection.HTTP_OK) {
				isr = new InputStreamReader(connection.getInputStream(), "UTF-8");
				sb.setLength(0);
				
				int token = 0;
				while((token = isr.read()) != -1) {
					sb.append((char) token);
				}
				
				String responseXml = PublicationStore.stripXmlHeader(sb.toString());
				
				Serializer serializer = new Persister();
				RegisterUser user = serializer.read(RegisterUser.class, responseXml);
				PublicationStore.saveUserId(context, user.getUserID());
				
				return 1; //Success
			} else if(result == HttpURLConnection.HTTP_UNAUTHORIZED) {
				
				// On 401 the body is read from getErrorStream, because HttpURLConnection's
				// getInputStream throws for error statuses.
				isr = new InputStreamReader(connection.getErrorStream(), "UTF-8");
				sb.setLength(0);
				
				int token = 0;
				while((token = isr.read()) != -1) {
					sb.append((char) token);
				}
				
				String responseXml = PublicationStore.stripXmlHeader(sb.toString());
				
				Serializer serializer = new Persister();
				RegisterErrors errors = serializer.read(RegisterErrors.class, responseXml);
				
				// Only the first of the errors the server returned reaches the listener.
				errorMessage = errors.getFirstError();
				return -1;
			}
		}catch(Exception e) {
			logger.error(e);
		}finally {
			try {
				if(isr != null) isr.close();
			} catch (IOException e1) { }
		}
		
		// Reached for statuses other than 200 and 401 and after any exception; this fixed English
		// text differs from the localized strings LoginTask uses.
		errorMessage = "Unknown Error!";
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// The listener is called here without a null check, so this task needs a non-null
		// listener.
		if(result == 1) {
			listener.onSuccess(this.result);
		}
		else {
			listener.onFail(errorMessage);
		}
	}
	
	public void setResult(Serializable result) {
		this.result = result;
	}
	
}
