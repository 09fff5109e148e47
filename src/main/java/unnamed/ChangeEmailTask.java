/*
 * Serializable request for an email change, tagged CHANGE_EMAIL_TASK, carrying the new email, the
 * password and the user id; it performs nothing itself and only holds the data.
 */
package unnamed;

public class ChangeEmailTask extends Task {

	private static final long serialVersionUID = 1L;
	
	private final String password;
	private final String email;
	private final long userId;
	
	public ChangeEmailTask(String password, String email, long userId) {
		super(TaskType.CHANGE_EMAIL_TASK);
		this.password = password;
		this.email = email;
		this.userId = userId;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getPassword() {
		return password;
	}
	
}
