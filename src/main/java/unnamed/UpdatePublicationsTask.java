/*
 * Serializable request tagged UPDATE_PUBLICATIONS_TASK that carries only the id of the issue to
 * update.
 */
package unnamed;

public class UpdatePublicationsTask extends Task {

	private static final long serialVersionUID = 1L;
	private final int issueId;
	
	public UpdatePublicationsTask(int issueId) {
		super(TaskType.UPDATE_PUBLICATIONS_TASK);
		this.issueId = issueId;
	}
	
	public int getIssueId() {
		return issueId;
	}
	
}
