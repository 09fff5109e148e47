package unnamed;

/**
 * Told when the billing setup has finished.
 */
public interface OnSelectionListener {
    public void onSelected(SelectionInfo info);
}
