/*
 * Names two reader panel kinds, BOOKMARK and OVERVIEW, as enum constants.
 */
package unnamed;

public enum ReaderPanelType {
    BOOKMARK,
    OVERVIEW
}
