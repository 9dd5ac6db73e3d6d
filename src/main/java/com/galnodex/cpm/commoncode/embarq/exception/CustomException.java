package com.galnodex.cpm.commoncode.embarq.exception;

/**
 * Checked exception carrying a result code and its description; the message is the description.
 */
public class CustomException extends Exception {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;

	/**
	 * getMessage() returns the description, the same value getDescription() gives.
	 */
	public CustomException(String code, String description) {
		super(description);
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
