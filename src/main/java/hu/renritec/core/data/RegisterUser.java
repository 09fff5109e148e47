/*
 * Maps a registeruser response holding the new user's id, names, email, fbstate and veriemail
 * values. All six elements are required, and only the user id has a getter.
 */
package hu.renritec.core.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "registeruser")
public class RegisterUser {

	@Element(name = "userid")
	private long userID;
	@Element(name = "username")
	private String userName;
	@Element(name = "realname")
	private String realName;
	@Element(name = "email")
	private String email;
	@Element(name = "fbstate")
	private String fbState;
	@Element(name = "veriemail")
	private String verifyEmail;

	public RegisterUser() {

	}

	public long getUserID() {
		return userID;
	}

}
