package unnamed;

public final class ButtonLabels {
    public static final int positive = R.string.yes;
    public static final int negative = R.string.no;
}
