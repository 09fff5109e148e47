package unnamed;

import java.util.Map;

/**
 * The billing inventory: the store prices of the queried SKUs.
 */
public class RefreshArgs {
    private final Map<String, String> prices;

    public RefreshArgs(Map<String, String> prices) {
        this.prices = prices;
    }

    public String getPrice(String sku) {
        return prices.get(sku);
    }
}
