/*
 * A LOGIN_TASK request holding the email and password; AccountService.login passes its user
 * argument as the email.
 */
package unnamed;

public class LoginRequest extends Task {

	private static final long serialVersionUID = 1L;
	private final String email;
	private final String password;

	public LoginRequest(String email, String password) {
		super(TaskType.LOGIN_TASK);
		this.email = email;
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

}
