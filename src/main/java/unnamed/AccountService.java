/*
 * Turns each user request into a Task subclass and passes it to MainService through send, which
 * starts the service with the task stored under the Intent extra REQUEST_KEY. Login and register
 * also attach the item the user had chosen, via setResult, so it travels with the request to the
 * service. The calls only queue work: startService returns at once and the service does the
 * network part.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import hu.renritec.planetapp.over.service.MainService;

import java.io.Serializable;

/**
 * A felhasználói kérések (bejelentkezés, regisztráció, letöltés, vásárlás)
 * elküldése a MainService-nek.
 */
public class AccountService {

	public static void login(Context context, String user, String pass, Serializable item) {
		LoginRequest request = new LoginRequest(user, pass);
		request.setResult(item);
		send(context, request);
	}

	public static void register(Context context, String realName, String email, String password, String oAuthKey,
			String acceptNotification, String confirmTerms, Serializable item) {
		RegisterRequest request = new RegisterRequest(realName, email, password, oAuthKey, acceptNotification, confirmTerms);
		request.setResult(item);
		send(context, request);
	}

	public static void changePassword(Context context, long userId, String oldPass, String newPass) {
		send(context, new ChangePasswordTask(oldPass, newPass, userId));
	}

	public static void changeEmail(Context context, long userId, String password, String email) {
		send(context, new ChangeEmailTask(password, email, userId));
	}

	/**
	 * The Long is unboxed into the request's long, so a null userId throws NullPointerException
	 * here.
	 */
	public static void refresh(Context context, Long userId) {
		send(context, new ItemsOwnedRequest(userId));
	}

	public static void requestIssue(Context context, int publicationId, boolean sample) {
		send(context, new DownloadPublicationRequest(publicationId, sample));
	}

	public static void requestDescription(Context context, int issueId) {
		send(context, new IssueDescriptionRequest(issueId));
	}

	public static void verifyPurchase(Context context, PurchaseData purchase, boolean silent) {
		send(context, new VerifyPurchaseTask(purchase, silent));
	}

	/**
	 * Package-visible so IssueManager can reuse it; each call hands the service a new Intent.
	 */
	static void send(Context context, Task task) {
		context.startService(new Intent(context, MainService.class).putExtra("REQUEST_KEY", task));
	}

}
