/*
 * One-method callback; each implementer defines what openDetailsAndFinish does.
 */
package unnamed;

public interface ConfirmCallback {
    void openDetailsAndFinish();
}
