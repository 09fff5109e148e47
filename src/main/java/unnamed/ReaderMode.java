/*
 * Defines two reader modes, Main and Search, as enum constants.
 */
package unnamed;

public enum ReaderMode {
    Main, Search
}
