/* Stand-in for the Parse SDK's ParseException: an error code and message. */
package com.parse;

public class ParseException extends Exception {
	public static final int OTHER_CAUSE = -1;
	private final int code;

	public ParseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
