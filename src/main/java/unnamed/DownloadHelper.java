/*
 * Static helpers between the activities, the stored issue description and the billing inventory.
 * Prices come from the store inventory when it has one, else from the description. Both download
 * and handlePurchaseResult split on ownership: an owned publication's full file is requested from
 * the service, while an unowned one goes back to the activity's selection listener.
 */
package unnamed;

import android.content.Context;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.Publication;
import hu.renritec.core.data.Subscription;
import hu.renritec.planetapp.over.activity.DetailsActivity;
import hu.renritec.planetapp.over.activity.MainActivity;

import java.io.Serializable;

public class DownloadHelper {

    public static String getIssuePrice(Context context) {
        IssueDescription description = PublicationStore.loadIssueDescription(context);
        // With no saved description the price is an empty string, never null.
        return description == null ? "" : String.valueOf(description.getPrice());
    }

    /**
     * The store price of the subscription, else the price the issue description gives.
     */
    public static String getSubscriptionPrice(Context context, Subscription subscription) {
        // Example: subscription 3 is looked up as sub_3; when the inventory returns null for it,
        // the description price is used.
        String price = BillingHelper.getInventory().getPrice("sub_" + subscription.getId());
        return price != null ? price : String.valueOf(subscription.getPrice());
    }

    public static void download(MainActivity activity, BillingHelper account, RefreshArgs library, Publication publication) {
        if (PublicationStore.isOwned(activity, publication.getId())) {
            AccountService.requestIssue(activity, publication.getId(), false);
        } else {
            activity.onPublicationSelected(publication);
        }
    }

    /**
     * Both entry points only forward to handlePurchaseResult, with the activity as the listener.
     */
    public static void onDownloaded(MainActivity activity, Serializable result, MainActivity listener) {
        handlePurchaseResult(activity, result, listener);
    }

    public static void startDownload(Context context, Serializable item, DetailsActivity activity) {
        handlePurchaseResult(context, item, activity);
    }

    /**
     * Goes on with the item chosen before logging in or registering:
     * an owned publication is downloaded, anything else is bought.
     */
    public static void handlePurchaseResult(Context context, Serializable item, SelectionListener listener) {
        // A null or other-typed item matches neither branch and is dropped silently.
        if (item instanceof Publication) {
            Publication publication = (Publication) item;
            if (PublicationStore.isOwned(context, publication.getId())) {
                AccountService.requestIssue(context, publication.getId(), false);
            } else {
                listener.onPublicationSelected(publication);
            }
        } else if (item instanceof Subscription) {
            listener.onSubscriptionSelected((Subscription) item);
        }
    }
}
