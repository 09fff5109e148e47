/*
 * Picks whether overview items scale to view height or width.
 */
package unnamed;

public enum OverviewLayoutMode {
    HORIZONTAL_LIST, OVERVIEW_LIST
}
