/*
 * Stand-in for the Google Play in-app billing service (com.android.vending.billing.IInAppBillingService),
 * which is not rebuilt here. It reaches no store listing, so it knows no prices, and it owns nothing:
 * a purchase request ends unpaid. Only test code may call setPaid(true); a purchase then ends paid with a
 * purchase token made up here.
 */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class InAppBillingService {
    public static final int RESULT_OK = 0;

    private static boolean paid = false;

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public int isBillingSupported(String packageName) {
        return RESULT_OK;
    }

    /** Prices by SKU, as the store lists them; no listing is reachable, so none is known. */
    public Map<String, String> getPrices(List<String> skus) {
        return new HashMap<String, String>();
    }

    /** Returns the purchase data (INAPP_PURCHASE_DATA JSON), or null when the purchase ends unpaid. */
    public String purchase(String packageName, String sku, String developerPayload) {
        if (!paid) {
            return null;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("packageName", packageName);
        data.put("productId", sku);
        data.put("purchaseToken", UUID.randomUUID().toString());
        data.put("developerPayload", developerPayload);
        return new JSONObject(data).toString();
    }
}
