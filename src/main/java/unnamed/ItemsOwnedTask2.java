package unnamed;

/**
 * Paraméterként a userId-t adjuk át
 * 
 * 
 */
public class ItemsOwnedTask2 extends Task {

	private static final long serialVersionUID = 1L;
	private final long userId;
	
	public ItemsOwnedTask2(long userId) {
		super(TaskType.ITEMS_OWNED_TASK);
		this.userId = userId;
	}
	
	public long getUserId() {
		return userId;
	}
	
}
