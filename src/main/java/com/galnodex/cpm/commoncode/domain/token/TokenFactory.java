package com.galnodex.cpm.commoncode.domain.token;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * This will take a string representation of a token built using the
 * "getDataAsString" method for the Token and build a Token from it.
 */
public class TokenFactory {
	private Logger logger = null;

	/**
	 * Lazily creates the logger
	 */
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(getClass());
		}
		return logger;
	}

	/**
	 * Reads the fields in the order getTokenBase writes them: type, version, expiration, then
	 * payload.
	 */
	public Token buildToken(String data) throws CustomException {
		Token token = null;

		// the data may hold secrets, so it is not logged
		getLogger().trace("building token from string data");

		// get type
		int typeCode = Integer.parseInt(getNextElement(data));
		// An unknown code gives null from getTokenType, and switching on null throws
		// NullPointerException.
		switch (TokenType.getTokenType(typeCode)) {
		case GENERIC:
			token = new GenericToken();
			break;
		case PASSWORD:
			token = new PasswordToken();
			break;
		case SHELL:
			token = new ShellProfileToken();
			break;
		case SHELLACATOO:
			token = new ShellProfileTokenWithOrderNumber();
			break;
		// No token is built here, so the later setVersion call throws NullPointerException.
		default:
			break;
		}
		data = getRemainder(data);

		// get version
		token.setVersion(Integer.parseInt(getNextElement(data)));
		data = getRemainder(data);

		// get expiration
		long expiration = Long.parseLong(getNextElement(data));
		// Any negative value, not only -1, means no expiration.
		if (expiration < 0) {
			token.setExpiration(null);
		} else {
			token.setExpiration(new Date(expiration));
		}
		data = getRemainder(data);

		// get the payload setting
		token.setPayload(data);

		return token;
	}

	/**
	 * just looks for the first pipe in a string and returns the first element
	 * (like a String.split("|") one at a time..
	 */
	private String getNextElement(String allData) {
		// With no "|" in the string indexOf is -1 and substring throws.
		return allData.substring(0, allData.indexOf("|"));
	}

	/**
	 * just looks for the first pipe in a string and returns the rest of the
	 * line..
	 */
	private String getRemainder(String allData) {
		// With no "|" this returns the whole string, since -1 + 1 is 0.
		return allData.substring(allData.indexOf("|") + 1);
	}

}
