/*
 * Immutable record of one purchase, filled by BillingHelper from the service's JSON: token from
 * purchaseToken, sku from productId, payload from developerPayload. The payload holds {"pubId":n}
 * or {"subId":n}, as BillingHelper wrote it.
 */
package unnamed;

import java.io.Serializable;

/**
 * A completed purchase as the billing service reports it (INAPP_PURCHASE_DATA).
 */
public class PurchaseData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String packageName;
    private final String token;
    private final String sku;
    private final String payload;

    public PurchaseData(String packageName, String token, String sku, String payload) {
        this.packageName = packageName;
        this.token = token;
        this.sku = sku;
        this.payload = payload;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getToken() {
        return token;
    }

    public String getSku() {
        return sku;
    }

    public String getPayload() {
        return payload;
    }
}
