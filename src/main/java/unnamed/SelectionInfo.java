package unnamed;

/**
 * The outcome of a billing call: a message and the result it carries.
 */
public class SelectionInfo {
    private final String selection;
    private final Object item;

    public SelectionInfo(String selection, Object item) {
        this.selection = selection;
        this.item = item;
    }

    public String getSelection() {
        return selection;
    }

    public Object getItem() {
        return item;
    }
}
