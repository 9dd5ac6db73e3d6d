/*
 * PasswordToken whose account and domain are stored as attributes, so they are written into the
 * payload and restored by setPayload; the SHELL type code lets TokenFactory rebuild this class.
 */
package com.galnodex.cpm.commoncode.domain.token;

public class ShellProfileToken extends PasswordToken {
	//attributes
	private static final String ACCOUNT = "account";
	private static final String DOMAIN = "domain";
	
	public String getAccount() {
		return getAttributeValue(ACCOUNT);
	}
	public void setAccount(String account) {
		setAttributeValue(ACCOUNT, account);
	}
	public String getDomain() {
		return getAttributeValue(DOMAIN);
	}
	public void setDomain(String domain) {
		setAttributeValue(DOMAIN, domain);
	}
	
	@Override
	public TokenType getTokenType() {
		return TokenType.SHELL;
	}
}
