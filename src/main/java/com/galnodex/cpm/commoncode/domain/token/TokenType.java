package com.galnodex.cpm.commoncode.domain.token;

/**
 * The types of tokens should be registered in the enum. The integer value
 * associated with these type should not be changed.
 * 
 */
public enum TokenType {
	/** doesn't make any assumptions about data */
	GENERIC(1),
	/** password plus attributes, such as the login */
	PASSWORD(2),
	/** password token with account and domain attributes */
	SHELL(3),
	/** shell profile token with order number, verification code and indicator attributes */
	SHELLACATOO(4);

	private int code;

	/**
	 * Basic constructor, all types need a unique code
	 * 
	 * @param code
	 */
	TokenType(int code) {
		this.code = code;
	}

	/**
	 * statically get the enum for a particular code, or null if none matches
	 * 
	 * @param code
	 */
	public static TokenType getTokenType(int code) {
		// Returns null for an unknown code; callers must handle that before using the result.
		TokenType type = null;
		if (code == GENERIC.getCode()) {
			type = GENERIC;
		} else if (code == PASSWORD.getCode()) {
			type = PASSWORD;
		} else if (code == SHELL.getCode()) {
			type = SHELL;
		} else if (code == SHELLACATOO.getCode()) {
			type = SHELLACATOO;
		}

		return type;
	}

	/**
	 * gets the code associated with a particular token type
	 */
	public int getCode() {
		return code;
	}
}
