package unnamed;

public class IssueDescriptionTask2 extends Task {

	private static final long serialVersionUID = 1L;
	private final int issueId;
	
	public IssueDescriptionTask2(int issueId) {
		super(TaskType.ISSUE_DESCRIPTION_TASK);
		this.issueId = issueId;
	}
	
	public int getIssueId() {
		return issueId;
	}

}
