/*
 * Its values can be set only through the constructor and there are no setters, so an instance
 * never changes after it is built; nulls are accepted and returned as given.
 */
package com.galnodex.cpm.commoncode.dataaccess.domain;

/**
 * One account of an ACOD campaign table that still needs a shell profile.
 */
public class AcodShellProfileInput {
	private String accountNumber;
	private String firstName;
	private String lastName;
	private String emailAddress;

	public AcodShellProfileInput(String accountNumber, String firstName, String lastName, String emailAddress) {
		this.accountNumber = accountNumber;
		this.firstName = firstName;
		this.lastName = lastName;
		this.emailAddress = emailAddress;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}
}
