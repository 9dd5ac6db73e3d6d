package com.galnodex.cpm.commoncode.domain.token;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * This is the base token class for security tokens.
 * 
 * A token is represented as a string: the type code, the version and the
 * expiration time (or -1 for none), each followed by a "|", and then the
 * payload, whose form depends on the TokenType and is usually a "|" delimited
 * set of name~value elements.
 */
public abstract class Token {
	/**
	 * Null means the token never expires; written as -1 in the string form.
	 */
	private Date expiration; // when this token expires
	private int version; // version of the token data structure

	private Logger logger = null;

	/**
	 * Lazily creates the logger
	 */
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(Token.class);
		}
		return logger;
	}

	// ----------- getters and setters ---------------
	/**
	 * get when this should expire
	 */
	public Date getExpiration() {
		return expiration;
	}

	/**
	 * sets when this should expire
	 */
	public void setExpiration(Date expiration) {
		this.expiration = expiration;
		getLogger().trace("expiration has been set to " + expiration);
	}

	/**
	 * Counts from the current time, replacing any earlier expiration; a negative count gives a
	 * past time.
	 */
	public void setExpirationInDays(int days) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date());
		cal.add(Calendar.DAY_OF_MONTH, days);

		expiration = cal.getTime();
		getLogger().trace(
				"expiration has been set to " + expiration + " using " + days
						+ " days");
	}

	public void setExpirationInHours(int hours) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date());
		// Calendar.HOUR adds plain hours here, e.g. 3 moves the time three hours ahead.
		cal.add(Calendar.HOUR, hours);

		expiration = cal.getTime();
		getLogger().trace(
				"expiration has been set to " + expiration + " using " + hours
						+ " hours");
	}

	/**
	 * e.g. 60000 sets expiration one minute from now.
	 */
	public void setExpirationInMilliseconds(long ms) {
		Date now = new Date();
		now.setTime(now.getTime() + ms);
		expiration = now;
		getLogger().trace(
				"expiration has been set to " + expiration + " using " + ms
						+ "ms");
	}

	/**
	 * Simple method to check if the token has expired.
	 */
	public boolean isExpired() {
		boolean expired = false;

		// a token without an expiration never expires
		if (expiration == null) {
			getLogger().info("expiration is not set, this is valid");
		} else {
			Calendar today = new GregorianCalendar();
			today.setTime(new Date());

			// the get the token expiration date
			Calendar expDate = new GregorianCalendar();
			expDate.setTime(expiration);

			// Expired only when now is strictly after the expiration time.
			expired = today.after(expDate);
		}

		return expired;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	// ----------- methods ---------------
	/**
	 * returns the string representation of the TokenData
	 */
	public String getDataAsString() {
		String data = getTokenBase() + getPayload();
		// the payload may hold secrets, so the full string is not logged
		getLogger().trace("built string representation of token of type " + getTokenType());
		return data;
	}

	/**
	 * Gives "code|version|expiry|", e.g. "2|1|-1|" for a version 1 password token with no
	 * expiration.
	 */
	public String getTokenBase() {
		// get the type
		StringBuffer buffer = new StringBuffer();
		buffer.append(getTokenType().getCode() + "|");

		// set the version
		buffer.append(getVersion() + "|");

		// set the expiration
		if (getExpiration() == null) {
			buffer.append("-1");
			getLogger().trace("no expiration, setting as -1");
		} else {
			buffer.append(getExpiration().getTime());
		}
		buffer.append("|");

		String tokenBase = buffer.toString();
		getLogger().trace("token base=" + tokenBase);
		return tokenBase;

	}

	/**
	 * gets the type of the token, which tells how it represents itself as a
	 * string and how it can re-build itself from the string.
	 */
	public abstract TokenType getTokenType();

	/**
	 * returns a delimited string that represents the payload data
	 */
	public abstract String getPayload();

	/**
	 * takes a payload string and reconstructs its payload back to match.
	 * 
	 * @param data
	 * @throws CustomException 
	 */
	public abstract void setPayload(String data) throws CustomException;

}
