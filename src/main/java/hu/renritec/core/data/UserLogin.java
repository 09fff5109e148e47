/*
 * Maps a login response where only userid is required. strict = false lets Simple XML skip unknown
 * elements, so extra fields in the response do not fail parsing.
 */
package hu.renritec.core.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UserLogin {

	@Element(name = "userid")
	private long userID;
	
	@Element(name = "username", required = false)
	private String userName;

	@Element(name = "realname", required = false)
	private String realName;

	@Element(required = false)
	private String email;

	public UserLogin() {

	}

	public long getUserID() {
		return userID;
	}

}
