/*
 * An ISSUE_DESCRIPTION_TASK request carrying the id of the issue to describe.
 */
package unnamed;

public class IssueDescriptionRequest extends Task {

	private static final long serialVersionUID = 1L;
	private final int issueId;
	
	public IssueDescriptionRequest(int issueId) {
		super(TaskType.ISSUE_DESCRIPTION_TASK);
		this.issueId = issueId;
	}
	
	public int getIssueId() {
		return issueId;
	}

}
