package unnamed;

public final class DrawableIds {
    public static final int pageLabelBackground = R.drawable.page_label_background;
    public static final int pagePlaceholder = R.drawable.page_placeholder;
}
