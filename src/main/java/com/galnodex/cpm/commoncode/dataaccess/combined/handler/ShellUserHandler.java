package com.galnodex.cpm.commoncode.dataaccess.combined.handler;

import com.galnodex.cpm.commoncode.dataaccess.database.accessor.CpmCommonUserAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.CpmCommonAssociationHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.CpmCommonUserHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.RetrievalHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.CpmCommonUserTransformer;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAssociation;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonHint;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonUser;
import com.galnodex.cpm.commoncode.dataaccess.webservice.handler.ClearTrustIdentityHandler;
import com.galnodex.cpm.commoncode.domain.token.ShellProfileToken;
import com.galnodex.cpm.commoncode.domain.token.ShellProfileTokenWithOrderNumber;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;
import com.galnodex.cpm.commoncode.embarq.properties.ConfigurationProperties;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Shell User Resource. Methods for creating, deleting, and retrieving shell
 * accounts and their data
 */
public class ShellUserHandler extends CpmCommonUserHandler {

	private Logger logger = null;

	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(ShellUserHandler.class);
		}
		return logger;
	}

	/**
	 * Creates and associates a shell user for an account
	 * 
	 * @param accountNumber
	 *            - account number that the shell is being created for
	 * @param firstName
	 *            - first name for creation of the shell account
	 * @param lastName
	 *            - last name for creation of the shell account
	 * @param login
	 *            - login for creation of the shell account
	 * @param password
	 *            - password for creation of the shell account
	 * @param existingUserId
	 *            - existing association that the shell is assigned to, or null
	 *            to create a new association
	 * @param acod
	 *            - flag if account is ACOD
	 * @param sfmcTrue
	 *            - flag if user is SFMC created
	 * @param createdBy
	 *            - name for created by on generated cpx_association table.
	 * @throws CustomException
	 */
	public void createShellUser(String accountNumber, String firstName, String lastName, String login, String password,
			String existingUserId, boolean acod, boolean sfmcTrue, String createdBy) throws CustomException {
		getLogger().trace("Entering createShellUser()");
		final long startTime = System.currentTimeMillis();
		getLogger().info("Entering createShellUser()");
		CpmCommonUserAccessor userAccessor = new CpmCommonUserAccessor();
		CpmCommonUserTransformer userTransformer = new CpmCommonUserTransformer();
		Connection connection = null;
		CpmCommonAssociation association = null;

		CpmCommonAssociationHandler associationHandler = new CpmCommonAssociationHandler();
		try {

			connection = userAccessor.getConnection(false);

			String auditString = (acod ? "ACOD" : "Auto Created Profile");

			// The SFMC flag takes precedence over the ACOD flag: with both true the audit string
			// is "SFMCCAMPAIGN", so the ACOD attribute below is not inserted.
			auditString = (sfmcTrue ? "SFMCCAMPAIGN" : auditString);

			// The login doubles as the email address, and "2" is the status given to a new
			// shell user; completion later moves users and associations from "2" to "1".
			String userId = createUser(connection, userAccessor, userTransformer, login, firstName, lastName, login,
					CpmCommonUser.STATUS_SHELL, auditString);

			if (existingUserId == null) {
				// -- creation of new user, make sure that you create a new association
				associationHandler.createResidentialAssociation(connection, userId, accountNumber, auditString,
						CpmCommonAssociation.STATUS_SHELL, null, createdBy);
			} else {
				// -- user profile already exists, associate to an account
				associationHandler.setUser(connection, existingUserId, userId, auditString);
				// Reusing an existing association resets it to shell status "2" so that later
				// lookups by status "2" find it.
				associationHandler.updateStatus(connection, existingUserId, CpmCommonAssociation.STATUS_SHELL, auditString);
			}

			// Tests the resolved audit string rather than the acod flag, so an ACOD request that
			// is also SFMC gets no pending account-number attribute.
			if (auditString.equals("ACOD")) {
				// creates a pending attribute for verifying the account number of an ACOD request
				associationHandler.insertAcodAttribute(connection, accountNumber, userId, auditString);
			}

			// The identity-service account is created after all database writes but before the
			// commit, so a failure here rolls back the database rows; a failure in the commit
			// itself would leave the identity-service account in place without its rows.
			createSecurityIdentity(login, password);

			userAccessor.commitChanges(connection);

		} catch (CustomException ce) {
			userAccessor.doRollback(connection);
			throw ce;
		} finally {
			userAccessor.closeConnection(connection);
		}
		getLogger().trace("End of createShellUser()");
		getLogger().info("End of createShellUser()");
		long endTime = System.currentTimeMillis();
		long elapsedTime = endTime - startTime;
		// Uses the field directly; getLogger() has already run above, so the field is not null
		// here.
		logger.info("Exiting the createShellUser[" + elapsedTime + "ms] returning: ");

	}

	/**
	 * Creates and associates a shell user for an account
	 * 
	 * @param accountNumber
	 *            - account number that the shell is being created for
	 * @param firstName
	 *            - first name for creation of the shell account
	 * @param lastName
	 *            - last name for creation of the shell account
	 * @param login
	 *            - login for creation of the shell account
	 * @param password
	 *            - password for creation of the shell account
	 * @param existingUserId
	 *            - existing association that the shell is assigned to, or null
	 *            to create a new association
	 * @param tempuseridOveride
	 *            - flag to use a temporary login built from the account number
	 * @param createdBy
	 *            - name for created by on generated cpx_association table.
	 * @throws CustomException
	 */
	public void createShellUserwithOrderNumber(String accountNumber, String firstName, String lastName, String login,
			String password, String existingUserId, boolean tempuseridOveride, String createdBy)
			throws CustomException {
		getLogger().trace("Entering createShellUser()");
		CpmCommonUserAccessor userAccessor = new CpmCommonUserAccessor();
		CpmCommonUserTransformer userTransformer = new CpmCommonUserTransformer();
		Connection connection = null;
		String useLogin = login;
		try {
			if (tempuseridOveride) {
				// The temporary login is built from the account number, for example account
				// "ABC123" gives "abc123@temp". The given login is still passed below as the email
				// address, and the identity-service account is created with the temporary login.
				useLogin = (accountNumber + "@temp").toLowerCase();
			}
			System.out.println(useLogin);
			System.out.println(login.toLowerCase());

			connection = userAccessor.getConnection(false);

			String userId = createUser(connection, userAccessor, userTransformer, useLogin, firstName, lastName, login,
					CpmCommonUser.STATUS_SHELL, "Auto Created Profile");
			CpmCommonAssociationHandler associationHandler = new CpmCommonAssociationHandler();
			if (existingUserId == null) {
				// -- creation of new user, make sure that you create a new association
				associationHandler.createResidentialAssociation(connection, userId, accountNumber,
						"Auto Created Profile", CpmCommonAssociation.STATUS_SHELL, null, createdBy);
			} else {
				// -- user profile already exists, associate to an account
				associationHandler.setUser(connection, existingUserId, userId, "Auto Created Profile");
				associationHandler.updateStatus(connection, existingUserId, CpmCommonAssociation.STATUS_SHELL,
						"Auto Created Profile");
			}

			// Must use the same login as the database row, so useLogin is passed here, not login.
			createSecurityIdentity(useLogin, password);

			userAccessor.commitChanges(connection);

		} catch (CustomException ce) {
			userAccessor.doRollback(connection);
			throw ce;
		} finally {
			userAccessor.closeConnection(connection);
		}
		getLogger().trace("End of createShellUser()");

	}

	/**
	 * Creates the security identity for the shell user
	 * 
	 * @param login
	 *            - login for new security identity
	 * @param password
	 *            - password for new security identity
	 * @throws CustomException
	 */
	private void createSecurityIdentity(String login, String password) throws CustomException {
		getLogger().trace("Entering createSecurityIdentity()");

		getLogger().info("Entering createSecurityIdentity()");
		long startTime = System.currentTimeMillis();
		ClearTrustIdentityHandler identity = new ClearTrustIdentityHandler();
		identity.createUser(login, password, ConfigurationProperties.getInstance().getKey("domainPropertyName"), "CTL");

		getLogger().info("Ending createSecurityIdentity()");
		getLogger().trace("End of createSecurityIdentity()");
		long stopTime = System.currentTimeMillis();
		long elapsedTime = stopTime - startTime;
		logger.info("Entering the createSecurityIdentity[" + elapsedTime + "ms] returning: ");
	}

	/**
	 * Updates user and associated information for shell users who registered.
	 * 
	 * @param associationId
	 *            - association_id of user that is being updated
	 * @param user
	 *            - user to be updated
	 * @param userName
	 *            - name of logged in user who made update. used to populate
	 *            modified_by / exec_name
	 * @param firstName
	 *            - first name to change to
	 * @param lastName
	 *            - last name to change to
	 * @param email
	 *            - email to change to
	 * @param hint
	 *            - hint information that was added during the completion phase
	 *            by the user
	 * @throws CustomException
	 */
	public void completeShellUserRegistration(String associationId, CpmCommonUser user, String userName,
			String firstName, String lastName, String email, CpmCommonHint hint) throws CustomException {
		getLogger().trace("Entering completeShellUserRegistration()");
		CpmCommonUserHandler userHandler = new CpmCommonUserHandler();
		CpmCommonAssociationHandler associationHandler = new CpmCommonAssociationHandler();
		CpmCommonUserAccessor userAccessor = new CpmCommonUserAccessor();

		Connection connection = null;
		try {
			connection = userAccessor.getConnection(false);
			// userName is passed both as the modifier and as the last argument, and later becomes
			// the new login, so the user's chosen user name replaces the shell login.
			userHandler.updateUser(connection, user, userName, firstName, lastName, email, userName);
			userHandler.updateStatus(connection, user.getId(), CpmCommonUser.STATUS_ACTIVE, userName);
			associationHandler.updateStatusWithUserId(connection, user.getId(), CpmCommonAssociation.STATUS_ACTIVE,
					userName);

			userHandler.setHint(connection, user.getId(), hint);
			associationHandler.updateStatus(connection, associationId, CpmCommonAssociation.STATUS_ACTIVE, userName);

			// Runs last before the commit because changeLogin also changes the identity-service
			// login; if that fails, the status and hint updates above roll back with it.
			updateUserLogin(connection, user.getLogin(), userName, userName);

			userAccessor.commitChanges(connection);
		} catch (CustomException ce) {
			userAccessor.doRollback(connection);
			throw ce;
		} finally {
			userAccessor.closeConnection(connection);
		}
		getLogger().trace("End of completeShellUserRegistration()");
	}

	/**
	 * Changes the login for a user if the login has changed and is available
	 * 
	 * @param connection
	 * @param oldLogin
	 * @param newLogin
	 * @param modifiedBy
	 * @throws CustomException
	 */
	private void updateUserLogin(Connection connection, String oldLogin, String newLogin, String modifiedBy)
			throws CustomException {
		// Logins compare case-insensitively, so a change of case alone is not applied.
		if (oldLogin.equalsIgnoreCase(newLogin)) {
			getLogger().trace("the current and new logins are the same, nothing to update here");
		} else {
			UserHandler uh = new UserHandler();
			uh.changeLogin(connection, oldLogin, newLogin, modifiedBy);
		}
	}

	/**
	 * Associates the shell user's association to an existing user profile that
	 * was found
	 * 
	 * 
	 * @param associationId
	 *            - association_id of user that is being updated
	 * @param existingUserId
	 *            - user_id to be associated to the account
	 * @param shellUserId
	 *            - user_id is currently associated to the account
	 * @throws CustomException
	 */

	public void associateShellToExistingUser(String associationId, String existingUserId, String shellUserId)
			throws CustomException {
		getLogger().trace("Entering associateShellToExistingUser()");

		RetrievalHandler retrievalHandler = new RetrievalHandler();
		CpmCommonUserAccessor userAccessor = new CpmCommonUserAccessor();

		Connection connection = null;
		try {
			connection = userAccessor.getConnection(false);
			CpmCommonAssociationHandler associationHandler = new CpmCommonAssociationHandler();
			// Loaded outside the transaction, before any write; a null result would fail on
			// getLogin() before anything is written.
			CpmCommonUser existingUser = retrievalHandler.getIdentityByUserId(existingUserId);
			getLogger().trace("loaded existing user: " + existingUser);
			associationHandler.setUser(connection, associationId, existingUserId, existingUser.getLogin());
			getLogger().trace("updated user assigned to association");
			CleanupHandler cleanupHandler = new CleanupHandler();
			// The shell identity is removed only after the association points to the existing
			// user, on the same connection and in the same commit.
			cleanupHandler.deleteIdentity(connection, shellUserId);
			associationHandler.updateStatus(connection, associationId, CpmCommonAssociation.STATUS_ACTIVE,
					existingUser.getLogin());
			userAccessor.commitChanges(connection);
		} catch (CustomException ce) {
			userAccessor.doRollback(connection);
			throw ce;
		} finally {
			userAccessor.closeConnection(connection);
		}
		getLogger().trace("End of associateShellToExistingUser()");
	}

	/**
	 * Delete a specific shell user. This method will delete the user and the
	 * associations
	 * 
	 * @param login
	 *            - login to search for shell user to delete
	 * @return last account number that was disassociated
	 * @throws CustomException
	 */
	public String deleteShellUser(String login) throws CustomException {
		getLogger().trace("Entering deleteShellUser()");

		RetrievalHandler retrievalHandler = new RetrievalHandler();
		CleanupHandler cleanupHandler = new CleanupHandler();

		Connection connection = null;
		// Retrieval and deletion run on their own without the connection declared here, so the
		// delete is not part of a transaction in this method.
		CpmCommonUser user = retrievalHandler.getIdentityByLogin(login, false);
		String userId = user.getId();

		List<CpmCommonAssociation> associations = retrievalHandler.getAssociationsForUserId(userId,
				CpmCommonAssociation.STATUS_SHELL, true, false);

		cleanupHandler.deleteUserAndAssociations(userId, associations);

		String acctNumberFinal = null;

		// Keeps only the last association's account number; returns null when the user had no
		// status "2" associations.
		for (CpmCommonAssociation association : associations) {
			acctNumberFinal = association.getAccountNumber();
		}
		getLogger().trace("End of deleteShellUser()");
		return acctNumberFinal;
	}

	/**
	 * Retrieve shell user for the specified account number.
	 * 
	 * @param acctNumber
	 * @return: CpmCommonUser object of the static shell account.
	 * @throws CustomException
	 */
	public CpmCommonUser getShellUserForAccount(String acctNumber) throws CustomException {
		getLogger().trace("Entering getShellUserForAccount()");

		CpmCommonUser shellUser = new CpmCommonUser();
		RetrievalHandler retrievalHandler = new RetrievalHandler();

		List<CpmCommonAssociation> associations = retrievalHandler.getAssociationsForAccountNumber(acctNumber);
		String userId = null;

		// If several associations have shell status "2", the last one in list order wins.
		for (CpmCommonAssociation association : associations) {
			if (association.getAssociationStatus().equalsIgnoreCase(CpmCommonAssociation.STATUS_SHELL)) {
				userId = association.getUserId();
			}
		}

		if (StringUtils.isNotEmpty(userId)) {
			shellUser = retrievalHandler.getIdentityByUserId(userId);
		} else {
			// An account with no shell-status association, or whose matching association has an
			// empty user id, is reported as error "4002" rather than returned as an empty user.
			throw new CustomException("4002", "Account " + acctNumber + " is not shell associated");
		}

		getLogger().trace("End of getShellUserForAccount()");

		return shellUser;

	}

	/**
	 * Completes all shell user data and update the status to active.
	 * Associations are used to return account numbers that were activated
	 * 
	 * @param shellUser
	 *            - shell profile token data
	 * @param identity
	 *            - shell user
	 * @param accountNum
	 *            - value passed to the password reset
	 * @return
	 * @throws CustomException
	 */
	public List<String> completeShellWithToken(ShellProfileToken shellUser, CpmCommonUser identity, String accountNum)
			throws CustomException {

		getLogger().trace("Entering completeShellWithToken()");

		CpmCommonUserAccessor userAccessor = new CpmCommonUserAccessor();
		CpmCommonUserHandler userHandler = new CpmCommonUserHandler();
		CpmCommonAssociationHandler associationHandler = new CpmCommonAssociationHandler();
		RetrievalHandler retrievalHandler = new RetrievalHandler();
		// Associations are read before the connection is opened, so they reflect committed state
		// rather than the status updates below.
		List<CpmCommonAssociation> associations = retrievalHandler.getAssociationsForUserId(identity.getId(),
				CpmCommonAssociation.STATUS_SHELL, true, false);
		List<String> acctNumbers = new ArrayList<String>();

		Connection connection = null;
		try {
			connection = userAccessor.getConnection(false);

			userHandler.updateStatus(connection, identity.getId(), CpmCommonUser.STATUS_ACTIVE, identity.getLogin());

			if (associations.size() > 0) {
				for (CpmCommonAssociation association : associations) {
					acctNumbers.add(association.getAccountNumber());
					// activate the associations
					associationHandler.updateStatus(connection, association.getId(), CpmCommonAssociation.STATUS_ACTIVE,
							identity.getLogin());
				}
			}

			ClearTrustIdentityHandler clearTrustIdentityHandler = new ClearTrustIdentityHandler();
			// The password reset goes to the identity service before the database commit; if the
			// commit fails, the reset is not undone.
			clearTrustIdentityHandler.resetPasswordWithOrderNumber(shellUser.getLogin(), accountNum);

			userAccessor.commitChanges(connection);

		} catch (CustomException ce) {
			userAccessor.doRollback(connection);
			throw ce;
		} finally {
			userAccessor.closeConnection(connection);
		}

		getLogger().trace("End of completeShellWithToken()");

		return acctNumbers;
	}

	/**
	 * Completes all shell user data and update the status to active.
	 * Associations are used to return account numbers that were activated
	 * 
	 * @param shellUser
	 *            - shell profile token data
	 * @param identity
	 *            - shell user
	 * @param orderNum
	 *            - order number used for the password reset
	 * @return
	 * @throws CustomException
	 */
	public List<String> completeShellWithTokenwithOrderNumber(ShellProfileTokenWithOrderNumber shellUser,
			CpmCommonUser identity, String orderNum) throws CustomException {

		getLogger().trace("Entering completeShellWithToken()");

		CpmCommonUserAccessor userAccessor = new CpmCommonUserAccessor();
		CpmCommonUserHandler userHandler = new CpmCommonUserHandler();
		CpmCommonAssociationHandler associationHandler = new CpmCommonAssociationHandler();
		CpmCommonUserTransformer userTransformer = new CpmCommonUserTransformer();
		RetrievalHandler retrievalHandler = new RetrievalHandler();
		List<CpmCommonAssociation> associations = retrievalHandler.getAssociationsForUserId(identity.getId(),
				CpmCommonAssociation.STATUS_SHELL, true, false);
		List<String> acctNumbers = new ArrayList<String>();

		Connection connection = null;
		try {
			connection = userAccessor.getConnection(false);

			userHandler.updateStatus(connection, identity.getId(), CpmCommonUser.STATUS_ACTIVE, identity.getLogin());

			// Removes the "User eURL" and "Verification Code" attributes in the same transaction
			// as activation, so a failure anywhere keeps them.
			deleteAttribute(connection, userAccessor, userTransformer, identity.getId(), "User eURL");
			deleteAttribute(connection, userAccessor, userTransformer, identity.getId(), "Verification Code");

			if (associations.size() > 0) {
				for (CpmCommonAssociation association : associations) {
					acctNumbers.add(association.getAccountNumber());
					// activate the associations
					associationHandler.updateStatus(connection, association.getId(), CpmCommonAssociation.STATUS_ACTIVE,
							identity.getLogin());
				}
			}
			// The password reset runs last before the commit so that any database failure above
			// happens before the external change is made.
			changePasswordwithOrderNumber(shellUser, orderNum);
			userAccessor.commitChanges(connection);

		} catch (CustomException ce) {
			userAccessor.doRollback(connection);
			throw ce;
		} finally {
			userAccessor.closeConnection(connection);
		}
		getLogger().trace("End of completeShellWithToken()");

		return acctNumbers;
	}

	/**
	 * Change password during the completion of the shell user profile
	 * 
	 * @param shellUser
	 *            - shell user profile containing password
	 * @param tempPassword
	 *            - temporary password required to change to new password
	 * @throws CustomException
	 */
	private void changePassword(ShellProfileToken shellUser, String tempPassword) throws CustomException {
		getLogger().trace("Entering changePassword()");
		ClearTrustIdentityHandler clearTrustIdentityHandler = new ClearTrustIdentityHandler();
		clearTrustIdentityHandler.changePassword(shellUser.getLogin(), tempPassword, shellUser.getPassword());
		getLogger().trace("End of changePassword()");
	}

	/**
	 * Resets the password during the completion of the shell user profile for
	 * OrderNumber
	 * 
	 * @param shellUser
	 *            - shell user profile containing the login
	 * @param orderNum
	 *            - order number used for the password reset
	 * @throws CustomException
	 */
	private void changePasswordwithOrderNumber(ShellProfileTokenWithOrderNumber shellUser, String orderNum)
			throws CustomException {
		getLogger().trace("Entering changePassword()");
		ClearTrustIdentityHandler clearTrustIdentityHandler = new ClearTrustIdentityHandler();
		clearTrustIdentityHandler.resetPasswordWithOrderNumber(shellUser.getLogin(), orderNum);
		getLogger().trace("End of changePassword()");
	}

}
