package com.galnodex.cpm.commoncode.dataaccess.combined.handler;

import com.galnodex.cpm.commoncode.dataaccess.combined.accessor.UserAccessor;
import com.galnodex.cpm.commoncode.dataaccess.combined.transformer.UserTransformer;
import com.galnodex.cpm.commoncode.dataaccess.webservice.handler.ClearTrustIdentityHandler;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

/**
 * Handler for generic method that requires use of the UserAccessor
 * 
 */
public class UserHandler {

	private Logger logger = null;

	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(UserHandler.class);
		}
		return logger;
	}

	/**
	 * Changes user login information for both local database and auth service
	 * 
	 * @param currentLogin
	 *            - current login for identified by account
	 * @param newLogin
	 *            - new login to set for identified by account
	 * @param modifiedBy
	 *            - name of logged in user who made update. used to populate
	 *            modified_by
	 * @throws CustomException
	 */
	public void changeLogin(String currentLogin, String newLogin, String modifiedBy) throws CustomException {
		UserAccessor accessor = new UserAccessor();
		Connection connection = null;
		try {
			connection = accessor.getConnection(false);
			// Delegates to the connection-taking overload so this variant owns the transaction;
			// the overload never commits.
			changeLogin(connection, currentLogin, newLogin, modifiedBy);
			accessor.commitChanges(connection);
		} catch (CustomException ce) {
			accessor.doRollback(connection);
			throw ce;
		} catch (Throwable t) {
			accessor.doRollback(connection);
			throw new CustomException("100", t.toString());
		} finally {
			accessor.closeConnection(connection);
		}
	}

	/**
	 * Changes user login information for both local database and auth service
	 * 
	 * @param connection
	 *            - connection for local database
	 * @param currentLogin
	 *            - current login for identified by account
	 * @param newLogin
	 *            - new login to set for identified by account
	 * @param modifiedBy
	 *            - name of logged in user who made update. used to populate
	 *            modified_by
	 * @throws CustomException
	 */
	public void changeLogin(Connection connection, String currentLogin, String newLogin, String modifiedBy)
			throws CustomException {
		UserAccessor accessor = new UserAccessor();
		UserTransformer transformer = new UserTransformer();
		PreparedStatement statement = null;
		try {
			// login availability check - negative result is user defined error
			if (!isLoginAvailable(newLogin)) {
				throw new CustomException("-12", "Login already exists in system");
			}

			statement = accessor.getChangeLoginStatement(connection);
			transformer.populateChangeLogin(statement, currentLogin, newLogin, modifiedBy);
			// The update count is only logged; zero matching rows does not stop the
			// identity-service login change.
			int updateCount = accessor.executeUpdate(statement);
			getLogger().trace("updated " + updateCount + " record for " + currentLogin);
			// The identity-service change comes after the database update so that a database error
			// stops it; the caller's commit or rollback follows it.
			updateSecurityIdentity(currentLogin, newLogin);
		} catch (CustomException ce) {
			getLogger().error("error updating login to " + newLogin + " from " + currentLogin, ce);
			throw ce;
		} catch (Throwable t) {
			getLogger().error("error updating login to " + newLogin + " from " + currentLogin, t);
			throw new CustomException("100", t.toString());
		} finally {
			accessor.closePreparedStatement(statement);
		}

	}

	/**
	 * Check Availability for new LoginID
	 * 
	 * @param newLogin
	 *            - new login to set for identified by account
	 * @return true if login available, false otherwise.
	 * @throws CustomException
	 */
	private boolean isLoginAvailable(String newLogin) throws CustomException {
		return new ClearTrustIdentityHandler().isLoginAvailable(newLogin);
	}

	/**
	 * Updates the identity of the user with the new login
	 * 
	 * @param currentLogin
	 *            - current login of the identity
	 * @param newLogin
	 *            - login to change to
	 * @throws CustomException
	 */
	private void updateSecurityIdentity(String currentLogin, String newLogin) throws CustomException {
		ClearTrustIdentityHandler clearTrustHandler = new ClearTrustIdentityHandler();
		clearTrustHandler.changeLogin(currentLogin, newLogin);
	}
}
