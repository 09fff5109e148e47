package unnamed;

public final class IntegerIds {
    public static final int overview_column_count = R.integer.overview_column_count;
}
