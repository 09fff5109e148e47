/*
 * Immutable holder of a registration's six form values, all as strings, marked with
 * TaskType.REGISTER_TASK through the Task constructor so a receiver can tell it apart; the getters
 * only hand the values back.
 */
package unnamed;

public class RegisterRequest extends Task {

	/**
	 * Fixed so that serialized instances stay readable while the fields keep their shape.
	 */
	private static final long serialVersionUID = 1L;
	private final String realName;
	private final String email;
	private final String password;
	private final String oAuthKey;
	private final String acceptNotification;
	private final String confirmTerms;

	public RegisterRequest(String realName, String email, String password, String oAuthKey,
			String acceptNotification, String confirmTerms) {
		super(TaskType.REGISTER_TASK);
		this.realName = realName;
		this.email = email;
		this.password = password;
		this.oAuthKey = oAuthKey;
		this.acceptNotification = acceptNotification;
		this.confirmTerms = confirmTerms;
	}

	public String getRealName() {
		return realName;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public String getOAuthKey() {
		return oAuthKey;
	}

	public String getAcceptNotification() {
		return acceptNotification;
	}

	public String getConfirmTerms() {
		return confirmTerms;
	}

}
