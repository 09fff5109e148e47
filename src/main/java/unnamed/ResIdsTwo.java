/*
 * Holds one integer constant, ID, for use elsewhere in the program.
 */
package unnamed;

public final class ResIdsTwo
{
    public static final int ID = 0x7F0A0020;
}
