/*
 * Checked exception thrown by UiUtils.requireNetwork when no connected network is active.
 */
package unnamed;

public class NoNetworkException extends Exception
{
    private static final long serialVersionUID = 1L;
}
