package unnamed;

/**
 * Told when the billing inventory (the SKU prices) has arrived.
 */
public interface OnRefreshListener {
    public void onRefresh(SelectionInfo info, RefreshArgs args);
}
