package unnamed;

/**
 * Continues a purchase once the server has verified it.
 */
public interface ResultHandler {
    public void handleResult(PurchaseData data, SelectionInfo info);
}
