/*
 * An ITEMS_OWNED_TASK request carrying the user id, sent by AccountService.refresh and
 * IssueManager.
 */
package unnamed;

/**
 * Paraméterként a userId-t adjuk át
 * 
 * 
 */
public class ItemsOwnedRequest extends Task {

	private static final long serialVersionUID = 1L;
	private final long userId;
	
	public ItemsOwnedRequest(long userId) {
		super(TaskType.ITEMS_OWNED_TASK);
		this.userId = userId;
	}
	
	public long getUserId() {
		return userId;
	}
	
}
