/*
 * Provides the application-facing identity operations, each creating a fresh
 * ClearTrustIdentityAccessor, timing the one accessor call with wall-clock Date values, and
 * logging the elapsed milliseconds. CustomException from the accessor passes straight through.
 * createUser and resetPassword also run the expirePassword step after their main call, which in
 * the accessor only logs.
 */
package com.galnodex.cpm.commoncode.dataaccess.webservice.handler;

import com.galnodex.cpm.commoncode.dataaccess.webservice.accessor.ClearTrustIdentityAccessor;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.util.Date;

import org.apache.log4j.Logger;

public class ClearTrustIdentityHandler {
	private static Logger logger = Logger.getLogger(ClearTrustIdentityHandler.class);

	/**
	 * Inverts the accessor's answer: true means no such user exists yet, so the login can be
	 * taken.
	 */
	public boolean isLoginAvailable(String username) throws CustomException{
		logger.info("Azure userExists entering");
		long start,end;
		ClearTrustIdentityAccessor accessor = new ClearTrustIdentityAccessor();
		start = new Date().getTime();
		boolean userExists = accessor.userExists(username);
		end = new Date().getTime();
		logger.info("Azure userExists took " + (end-start) + "ms");
		logger.info("Azure exiting took " + (end-start) + "ms");
		return !userExists;
	}

	public void createUser(String username, String password, String propertyName, String propertyValue) throws CustomException {
		logger.info("Azure createUser entering");
		long start,end;
		ClearTrustIdentityAccessor accessor = new ClearTrustIdentityAccessor();

		logger.trace("executing createUserWithProperty");
		start = new Date().getTime();
		accessor.createUserWithProperty(username, password, propertyName, propertyValue);
		end = new Date().getTime();
		logger.info("Azure createUserWithProperty took " + (end-start) + "ms");
		// Runs only after createUserWithProperty succeeded, since a CustomException from that call
		// leaves this method before reaching here.
		expirePassword(username, accessor);
		logger.trace("done creating user in MYACCT-CT");
		logger.info("Azure createUser exiting");
	}

	/**
	 * A delete failure surfaces as CustomException and skips the timing log.
	 */
	public void deleteUser(String username) throws CustomException {
		long start,end;
		ClearTrustIdentityAccessor accessor = new ClearTrustIdentityAccessor();
		start = new Date().getTime();
		accessor.deleteUser(username);
		end = new Date().getTime();
		logger.info("Azure deleteUser took " + (end-start) + "ms");
	}

	/**
	 * Takes the new password before the old one but hands them to the accessor as old then new, so
	 * callers must follow this method's order.
	 */
	public void changePassword(String username, String newPassword, String oldPassword) throws CustomException{
		long start,end;
		ClearTrustIdentityAccessor accessor = new ClearTrustIdentityAccessor();
		start = new Date().getTime();
		accessor.resetPassword(username, oldPassword, newPassword);
		end = new Date().getTime();
		logger.info("Azure resetPassword took " + (end-start) + "ms");
	}

	/**
	 * Sets the password without the old one, then runs the expire step with the same accessor.
	 */
	public void resetPassword(String username, String newPassword) throws CustomException{
		long start,end;
		ClearTrustIdentityAccessor accessor = new ClearTrustIdentityAccessor();
		logger.trace("executing setPassword");
		start = new Date().getTime();
		accessor.setPassword(username, newPassword);
		end = new Date().getTime();
		logger.info("Azure setPassword took " + (end-start) + "ms");
		expirePassword(username, accessor);
	}

	/**
	 * Same as resetPassword but without the expire step; no order number is passed or used.
	 */
	public void resetPasswordWithOrderNumber(String username, String newPassword) throws CustomException{
		long start,end;
		ClearTrustIdentityAccessor accessor = new ClearTrustIdentityAccessor();
		logger.trace("executing setPassword");
		start = new Date().getTime();
		accessor.setPassword(username, newPassword);
		end = new Date().getTime();
		logger.info("Azure setPassword took " + (end-start) + "ms");
	}

	/**
	 * Public entry point that supplies a new accessor to the private overload.
	 */
	public void expirePassword(String username) throws CustomException{
		expirePassword(username, new ClearTrustIdentityAccessor());
	}

	/**
	 * Shares the caller's accessor so createUser and resetPassword reuse one client; the timing
	 * logged covers only the accessor's log call.
	 */
	private void expirePassword(String username, ClearTrustIdentityAccessor accessor) throws CustomException {
		logger.trace("executing expirePassword");
		long start,end;
		start = new Date().getTime();
		accessor.expirePassword(username);
		end = new Date().getTime();
		logger.info("Azure expirePassword took " + (end-start) + "ms");
		logger.info("exiting expirePassword");
	}

	public String getProperty(String username, String propertyName)throws CustomException {
		long start,end;
		ClearTrustIdentityAccessor accessor = new ClearTrustIdentityAccessor();
		start = new Date().getTime();
		String myProperty = accessor.getProperty(username,propertyName);
		end = new Date().getTime();
		logger.info("Azure getProperty took " + (end-start) + "ms");
		return myProperty;
	}

	/**
	 * Uses changeUserId, the variant that rethrows, so a failed rename reaches the caller.
	 */
	public void changeLogin(String currentUserID, String requiredUserName) throws CustomException{
		long start,end;
		ClearTrustIdentityAccessor accessor = new ClearTrustIdentityAccessor();
		start = new Date().getTime();
		accessor.changeUserId(currentUserID, requiredUserName);
		end = new Date().getTime();
		logger.info("Azure changeUserId took " + (end-start) + "ms");
	}

	/**
	 * Uses the rethrowing setProperty, not setPropertyPM, so failures reach the caller as
	 * CustomException.
	 */
	public void setProperty(String userID, String propertyName, String propertyValue) throws CustomException{
		long start,end;
		ClearTrustIdentityAccessor accessor = new ClearTrustIdentityAccessor();
		start = new Date().getTime();
		accessor.setProperty(userID, propertyName, propertyValue);
		end = new Date().getTime();
		logger.info("Azure setProperty took " + (end-start) + "ms");
	}
}
