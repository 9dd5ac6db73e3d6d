package com.galnodex.cpm.commoncode.passwordmanagement;

/**
 * A named set of characters a password may use, and how many of them it needs at least.
 */
public class CharacterSet {
	private String name;
	private String values;
	/**
	 * Defaults to 0 when the setter is never called.
	 */
	private int minimumRequired;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public int getMinimumRequired() {
		return minimumRequired;
	}

	public void setMinimumRequired(int minimumRequired) {
		this.minimumRequired = minimumRequired;
	}
}
