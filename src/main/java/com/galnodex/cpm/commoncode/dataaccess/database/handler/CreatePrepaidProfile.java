/*
 * A plain mutable record of ten String properties for one migration record. Nothing is checked:
 * every property stays null until its setter runs, and each setter overwrites without merging.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

/*
 * Bean holding one prepaid or SBG migration record.
 */

public class CreatePrepaidProfile {
	private String userName;
	private String firstName;
	private String lastName;
	private String emailAddress;
	private String accountNumber;
	private String accountStatus;
	private String profileStatus;
	private String userId;
	private String phoneNumber;
	private String walletId;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	public String getAccountStatus() {
		return accountStatus;
	}
	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}
	public String getProfileStatus() {
		return profileStatus;
	}
	public void setProfileStatus(String profileStatus) {
		this.profileStatus = profileStatus;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getWalletId() {
		return walletId;
	}
	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}
	/**
	 * Leaves out the names, email address, phone number, statuses and user id, so a logged record
	 * shows only its identifying keys.
	 */
	@Override
	public String toString() {
		return "CreatePrepaidProfile [userName=" + userName + ", accountNumber=" + accountNumber + ", walletId=" + walletId + "]";
	}
}
