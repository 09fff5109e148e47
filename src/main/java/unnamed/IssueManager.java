/*
 * Static shortcuts that build request tasks and pass them to AccountService.send. sendIssue and
 * sendIssueWithoutResponse both ask for the user's owned items, the first also attaching a
 * response object; setIssueOwned sends a download request.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;

/**
 * A kiadás adatainak (kiadványok, megvásárolt elemek, pdf) frissítése.
 */
public class IssueManager {

	public static void sendIssue(Context context, long userId, Serializable response) {
		ItemsOwnedRequest request = new ItemsOwnedRequest(userId);
		request.setResult(response);
		AccountService.send(context, request);
	}

	public static void sendIssueWithoutResponse(Context context, long userId) {
		AccountService.send(context, new ItemsOwnedRequest(userId));
	}

	public static void updateIssue(Context context, int issueId) {
		AccountService.send(context, new UpdatePublicationsTask(issueId));
	}

	public static void setIssueOwned(Context context, int publicationId, boolean sample) {
		AccountService.send(context, new DownloadPublicationRequest(publicationId, sample));
	}

}
