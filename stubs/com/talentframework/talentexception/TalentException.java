// Stand-in for the talentframework exception of a failed command (the framework is not served anywhere).
package com.talentframework.talentexception;

/**
 * A module's failure. The int code is a string resource id that TGErrorUtil turns into the
 * message; the String form carries a code that names no resource.
 */
public class TalentException extends Exception {

	private final int code;
	private final String codeName;

	public TalentException(String message, int code) {
		super(message);
		this.code = code;
		this.codeName = null;
	}

	public TalentException(String message, String codeName) {
		super(message);
		this.code = 0;
		this.codeName = codeName;
	}

	/** The string resource id of the message, 0 when the exception names none. */
	public int getCode() {
		return code;
	}

	public String getCodeName() {
		return codeName;
	}
}
