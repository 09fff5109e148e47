package unnamed;

// Which pages of a double-page overview item are shown
enum PageAlignment {
    LEFT, RIGHT, BOTH
}
