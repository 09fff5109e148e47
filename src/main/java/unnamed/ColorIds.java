package unnamed;

public final class ColorIds {
    public static final int thumbnailBackground = R.color.thumbnailBackground;
}
