package unnamed;

public final class DimenIds {
    public static final int overview_horizontalPadding = R.dimen.overview_horizontalPadding;
    public static final int overview_leftPadding = R.dimen.overview_leftPadding;
    public static final int overview_rightPadding = R.dimen.overview_rightPadding;
}
