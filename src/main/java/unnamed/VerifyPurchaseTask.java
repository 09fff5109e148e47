/*
 * Serializable task tagged VERIFY_PURCHASE_TASK that pairs a PurchaseData with a fixed flag
 * telling whether that purchase was verified.
 */
package unnamed;

public class VerifyPurchaseTask extends Task {

	private static final long serialVersionUID = 1L;
	private final PurchaseData purchase;
	private final boolean verified;
	
	public VerifyPurchaseTask(PurchaseData purchase, boolean verified) {
		super(TaskType.VERIFY_PURCHASE_TASK);
		this.purchase = purchase;
		this.verified = verified;
	}

	public PurchaseData getPurchase() {
		return purchase;
	}

	public boolean isVerified() {
		return verified;
	}
	
}
