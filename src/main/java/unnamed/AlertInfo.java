/*
 * Marks dialog data that DialogManager shows as a simple OK alert.
 */
package unnamed;

public class AlertInfo extends DialogInfo {

    // fields
    private static final long serialVersionUID = 1L;

}
