/*
 * PasswordToken that keeps account, domain, order number, verification code and indicator as
 * payload attributes. Its account and domain keys match those of ShellProfileToken, but it extends
 * PasswordToken directly, and TokenFactory maps its SHELLACATOO type code back to this class.
 */
package com.galnodex.cpm.commoncode.domain.token;

public class ShellProfileTokenWithOrderNumber extends PasswordToken {
	//attributes
	private static final String ACCOUNT = "account";
	private static final String DOMAIN = "domain";
	private static final String ORDER="OrderNumber";
	/**
	 * The zip code accessors read and write the attribute stored under this key.
	 */
	private static final String ZIPCODE="Shell-Profile-Verification-Code";
	private static final String PPI="Provisional-Profile-Indicator";
	
	public String getAccount() {
		return getAttributeValue(ACCOUNT);
	}
	public void setAccount(String account) {
		setAttributeValue(ACCOUNT, account);
	}
	public String getOrderNumber() {
		return getAttributeValue(ORDER);
	}
	public void setOrderNumber(String ordernumber) {
		setAttributeValue(ORDER, ordernumber);
	}
	public String getZipCode() {
		return getAttributeValue(ZIPCODE);
	}
	public void setZipCode(String zipcode) {
		setAttributeValue(ZIPCODE, zipcode);
	}
	public String getDomain() {
		return getAttributeValue(DOMAIN);
	}
	public void setDomain(String domain) {
		setAttributeValue(DOMAIN, domain);
	}
	public String getppi() {
		return getAttributeValue(PPI);
	}
	public void setppi(String ppi) {
		setAttributeValue(PPI, ppi);
	}
	
	/**
	 * The type code written into the token header; TokenFactory uses it to choose this class when
	 * parsing.
	 */
	@Override
	public TokenType getTokenType() {
		return TokenType.SHELLACATOO;
	}
}
