/*
 * Checked exception thrown by UiUtils.requireWifi when Wi-Fi is not connected.
 */
package unnamed;

public class NoWifiException extends Exception
{
    private static final long serialVersionUID = 1L;
}
