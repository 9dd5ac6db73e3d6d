package com.galnodex.cpm.commoncode.domain.token;

import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAttribute;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import org.apache.log4j.Logger;

/**
 * Token whose payload begins with the password, followed by "|" and the generic attributes.
 */
public class PasswordToken extends GenericToken {
	// attribute constants
	private static final String LOGIN = "login";

	/**
	 * Held outside the attribute list, so getAttributeValue cannot see it.
	 */
	private String password;

	private Logger logger = null;

	/**
	 * Lazily creates the logger
	 */
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(PasswordToken.class);
		}
		return logger;
	}

	/**
	 * gets the login attribute value
	 */
	public String getLogin() {
		return getAttributeValue(LOGIN);
	}

	/**
	 * sets the login attribute value
	 */
	public void setLogin(String login) {
		setAttributeValue(LOGIN, login);
	}

	/**
	 * gets the password attribute
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * sets the password attribute
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public TokenType getTokenType() {
		return TokenType.PASSWORD;
	}

	@Override
	public String getPayload() {
		// With no attributes the password is still followed by "|".
		StringBuffer buffer = new StringBuffer();
		buffer.append(password);
		if (getAttributeList().isEmpty()) {
			buffer.append("|");
		}
		for (CpmCommonAttribute attribute : getAttributeList()) {
			getLogger().trace("processing attribute " + attribute);
			buffer.append("|" + attribute.getName() + "~" + attribute.getValue());
		}

		String payload = buffer.toString();
		// the payload starts with the password, so it is not logged
		getLogger().trace("built string to represent payload data with "
				+ getAttributeList().size() + " attribute(s)");
		return payload;
	}

	@Override
	public void setPayload(String data) throws CustomException {
		try {
			// The password ends at the first "|", so a password holding "|" would split wrong;
			// data without "|" gives -1 and fails as corrupt.
			int indexOfFirstDelim = data.indexOf("|");
			// set the password
			setPassword(data.substring(0, indexOfFirstDelim));
			
			// set the other attributes
			super.setPayload(data.substring(indexOfFirstDelim+1));
		} catch (Throwable t) {
			getLogger().error(
					"failed to set the parse the data back into a TokenData object",
					t);
			throw new CustomException(
					"1000",
					"The token was corrupt and could not be validated");
		}
	}
}
