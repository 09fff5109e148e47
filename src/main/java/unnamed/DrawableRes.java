package unnamed;

public final class DrawableRes {
    public static final int planet1logo_smalldemo = R.drawable.planet1logo_smalldemo;
}
