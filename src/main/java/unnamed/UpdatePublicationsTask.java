package unnamed;

public class UpdatePublicationsTask extends Task {

	private static final long serialVersionUID = 1L;
	private final int version;
	
	public UpdatePublicationsTask(int version) {
		super(TaskType.UPDATE_PUBLICATIONS_TASK);
		this.version = version;
	}
	
	public int getVersion() {
		return version;
	}
	
}
