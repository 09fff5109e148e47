/*
 * Maps a registeruser response whose errors element lists errortext messages.
 */
package hu.renritec.core.data;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "registeruser")
public class RegisterErrors {

	@ElementList(entry = "errortext", name = "errors")
	private List<String> errors;

	public List<String> getErrors() {
		return errors;
	}

	/**
	 * Returns the first message, or null when the list is null or empty.
	 */
	public String getFirstError() {
		return errors != null && !errors.isEmpty() ? errors.get(0) : null;
	}

}
