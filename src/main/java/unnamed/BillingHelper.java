/*
 * Wraps a billing service object in steps that must run in order: setup asks whether billing is
 * supported and stores the answer through select, refresh fetches store prices into the shared
 * static inventory, and purchase buys an item. Refresh and the private purchase do nothing useful
 * until select has set ready. A successful purchase is parsed into PurchaseData and sent on with
 * AccountService.verifyPurchase; handleResult later reads the payload back to start a
 * publication's download.
 */
package unnamed;

import android.content.Context;

import com.android.vending.billing.InAppBillingService;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.Publication;
import hu.renritec.core.data.Subscription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the billing service: setup, the store prices, and the purchase of
 * a publication (SKU "pub_<publicationId>") or a subscription (SKU "sub_<lengthId>").
 */
public class BillingHelper implements ResultHandler {
    /**
     * Static, so DownloadHelper.getSubscriptionPrice sees the latest refresh from any instance;
     * until one runs it wraps an empty map.
     */
    private static RefreshArgs inventory = new RefreshArgs(new HashMap<String, String>());

    private Logger logger = new Logger(BillingHelper.class.getSimpleName());
    private Context context;
    private InAppBillingService service = new InAppBillingService();
    /**
     * False until select receives Boolean.TRUE.
     */
    private boolean ready;

    public BillingHelper(Context context) {
        this.context = context;
    }

    public static RefreshArgs getInventory() {
        return inventory;
    }

    public void setup(OnSelectionListener listener) {
        int response = service.isBillingSupported(context.getPackageName());
        Boolean supported = Boolean.valueOf(response == InAppBillingService.RESULT_OK);
        select(supported);
        listener.onSelected(new SelectionInfo("Billing setup finished: " + response, supported));
    }

    /**
     * Takes the setup result: prices are queried and purchases made only while billing is supported.
     */
    public void select(Object setupResult) {
        ready = Boolean.TRUE.equals(setupResult);
    }

    public void refresh(OnRefreshListener listener) {
        if (!ready) {
            return;
        }
        // Only subscription SKUs are queried; publication prices come from the issue description.
        // Example: subscriptions 3 and 5 give [sub_3, sub_5]; with no saved description the list
        // is empty.
        ArrayList<String> skus = new ArrayList<String>();
        IssueDescription description = PublicationStore.loadIssueDescription(context);
        if (description != null) {
            for (Subscription subscription : description.getSubscriptions()) {
                skus.add("sub_" + subscription.getId());
            }
        }
        inventory = new RefreshArgs(service.getPrices(skus));
        listener.onRefresh(new SelectionInfo("Inventory of " + skus.size() + " SKUs", Boolean.TRUE), inventory);
    }

    /**
     * Buys a Publication or a Subscription; a user who is not logged in is asked to log in or register first.
     */
    public void purchase(DialogManager dialogs, Serializable item) {
        if (!PublicationStore.hasUserId(context)) {
            dialogs.show(LoginOrRegisterDialogFragment.newInstance(item));
        } else if (item instanceof Publication) {
            int id = ((Publication) item).getId();
            // Example: publication 42 is bought as SKU pub_42 with payload {"pubId":42}, which
            // handleResult parses later. Items of any other type are ignored.
            purchase("pub_" + id, "{\"pubId\":" + id + "}");
        } else if (item instanceof Subscription) {
            int id = ((Subscription) item).getId();
            purchase("sub_" + id, "{\"subId\":" + id + "}");
        }
    }

    private void purchase(String sku, String payload) {
        // When billing is not ready the service is never called; that case and a null answer are
        // both logged and dropped.
        String data = ready ? service.purchase(context.getPackageName(), sku, payload) : null;
        if (data == null) {
            logger.info("Purchase of " + sku + " ended unpaid");
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // JSON fields map as purchaseToken to token, productId to sku, developerPayload to
            // payload; a missing field throws JSONException and nothing is verified.
            AccountService.verifyPurchase(context, new PurchaseData(json.getString("packageName"),
                    json.getString("purchaseToken"), json.getString("productId"),
                    json.getString("developerPayload")), false);
        } catch (JSONException e) {
            logger.error(e);
        }
    }

    /**
     * A publication whose purchase the server has verified is downloaded at once.
     */
    @Override
    public void handleResult(PurchaseData data, SelectionInfo info) {
        try {
            JSONObject payload = new JSONObject(data.getPayload());
            // Subscription payloads carry subId instead, so they start no download.
            if (payload.has("pubId")) {
                AccountService.requestIssue(context, payload.getInt("pubId"), false);
            }
        } catch (JSONException e) {
            logger.error(e);
        }
    }
}
