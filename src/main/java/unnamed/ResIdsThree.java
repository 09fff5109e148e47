/*
 * Holds three integer constants, first, second and third, for shared use.
 */
package unnamed;

public final class ResIdsThree
{
    public static final int first = 0x7F0D0020;
    public static final int second = 0x7F0D0023;
    public static final int third = 0x7F0D0024;
}
