/*
 * Serializable request for a password change, tagged CHANGE_PASSWORD_TASK and carrying the old and
 * new password plus the user id; all fields are final, so each instance describes one fixed
 * request.
 */
package unnamed;

/**
 * Jelszócsere task:
 * 
 * oldPassword
 * newPassword
 * userid
 * 
 * 
 */
public class ChangePasswordTask extends Task {

	private static final long serialVersionUID = 1L;
	
	private final String oldPassword;
	private final String newPassword;
	private final long userId;
	
	public ChangePasswordTask(String oldPassword, String newPassword, long userId) {
		super(TaskType.CHANGE_PASSWORD_TASK);
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.userId = userId;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public String getNewPassword() {
		return newPassword;
	}
	
	public String getOldPassword() {
		return oldPassword;
	}
	
	
}
