/*
 * Writes and maintains customer-profile association records over JDBC: creating associations with
 * their hierarchy rows and attributes, updating status, user, attributes and hierarchy, moving
 * profiles from one billing number to another, and finalizing an account. Every database step
 * follows the same pattern: the accessor supplies a PreparedStatement, the transformer binds the
 * values, the accessor executes it, and a zero row count becomes a CustomException. Public methods
 * that take no Connection open and close their own. Those opened with getConnection(false) commit
 * only after every step succeeds and call doRollback on a CustomException. Overloads that take a
 * Connection run on the caller's connection and never commit or close it, so they can be chained
 * inside one caller-managed transaction.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

import com.galnodex.cpm.commoncode.dataaccess.combined.handler.CleanupHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.accessor.CpmCommonAssociationAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.accessor.CpmCommonUserAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.CpmCommonAssociationTransformer;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.CpmCommonUserTransformer;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.RetrievalTransformer;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAssociation;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAttribute;
import com.galnodex.cpm.commoncode.domain.CustomerProfile;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;
import com.galnodex.cpm.commoncode.embarq.properties.DatabaseValues;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class CpmCommonAssociationHandler {

	/**
	 * Pattern for the FINALDATE attribute: abbreviated day name, day of month, abbreviated month,
	 * four-digit year, the literal word "at", 24-hour time and a time zone name.
	 */
	private static final String DATE_FORMAT = "EEE, d MMM yyyy 'at' HH:mm:ss z";
	/**
	 * One formatter is shared by every instance, since the field is static; getFinalizedDate locks
	 * it, because SimpleDateFormat is not thread-safe.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

	/**
	 * Created lazily by getLogger on first use, one reference per handler instance.
	 */
	private Logger logger = null;

	/**
	 * Checks for null and creates on demand, so every method in this class logs through this call
	 * instead of reading the field directly.
	 */
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(CpmCommonAssociationHandler.class);
		}
		return logger;
	}

	/**
	 * Reads the next association id from the database on the caller's connection. The value is a
	 * String because the transformer returns it that way. A null value becomes a CustomException
	 * with code "99", which callers treat like any other failure.
	 */
	private String getNextId(Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer) throws CustomException {

		PreparedStatement pstmt;
		ResultSet rs = null;
		String nextId;

		try {
			// Both the statement and the result set come from the accessor, so the query text and
			// how the id is generated live there, not here.
			pstmt = accessor.getNextId(conn);
			rs = accessor.executeQuery(pstmt);
			nextId = transformer.getString(rs);
			if (nextId == null) {
				throw new CustomException("99", "Internal Sql Exception");
			} else {
				accessor.closeResultSet(rs);
				accessor.closePreparedStatement(pstmt);
				return nextId;
			}
		} catch (CustomException e) {
			getLogger().error("error getting next associationId", e);
			throw e;
		}
	}

	/**
	 * Inserts one association row and, when parentId is not "1", a hierarchy row, all on one
	 * connection opened with getConnection(false). The new id is fetched first so that both rows
	 * can carry it. Returns that id only after commitChanges succeeds.
	 */
	public String createAssociation(String userId, String accountNumber, String phoneNumber, String status, String parentId, String appId, String createdBy, String organizationId) throws CustomException {
		getLogger().trace("Starting createAssociation for account " + accountNumber + " and orgId " + organizationId);
		PreparedStatement pstmt;

		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();

		Connection conn = null;
		String nextId = null;

		try {
			// The connection is opened inside the try so that the catch and finally blocks also
			// handle a failure to obtain it.
			conn = accessor.getConnection(false);
			// get the next profile id
			nextId = getNextId(conn, accessor, transformer);
			pstmt = accessor.getCreateGenericStatement(conn);
			transformer.populateCreateGenericStatement(pstmt, userId, accountNumber, phoneNumber, status, nextId, createdBy, organizationId);
			// A row count of zero is treated as failure. The exception raised here is caught
			// below, which logs it and rolls back before rethrowing.
			if (accessor.executeUpdate(pstmt) == 0) {
				throw new CustomException("0", "Failed to create profile to register account to user");
			} else {
				accessor.closePreparedStatement(pstmt);
			}

			// A parentId of "1" means no hierarchy row is written. parentId fills the appId slot
			// of the hierarchy row and appId fills the parentId slot.
			if (!parentId.equals("1")) {
				// create the profile hierarchy entry
				addAssociationToHierarchy(conn, accessor, transformer, nextId, parentId, appId, createdBy);
			}
			// Commits only after the association insert and the optional hierarchy insert have
			// both succeeded, so a hierarchy failure also undoes the association row.
			accessor.commitChanges(conn);
		} catch (CustomException e) {
			getLogger().error("error creating profile", e);
			accessor.doRollback(conn);
			throw e;
		} finally {
			accessor.closeConnection(conn);
		}
		return nextId;
	}

	/**
	 * Convenience entry point that opens its own connection and passes a null walletId, so the
	 * wallet id rules in the Connection overload always apply. The type is "2" only for role
	 * "ACOD2" and "1" for every other role.
	 */
	public String createResidentialAssociation(String userId, String ban, String role, String appId) throws CustomException {
		String nextId = null;
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		// Obtained before the try, so if getConnection throws there is nothing to close. Once it
		// is open, finally always closes it, whether or not creation succeeded.
		Connection conn = accessor.getConnection();

		try {
			// "ACOD2" is stored as role "ACOD" with type "2"
			if (role.equals("ACOD2")) {
				nextId = createResidentialAssociation(conn, userId, ban, role.substring(0, role.length() - 1), "2", null, appId);

			} else {
				nextId = createResidentialAssociation(conn, userId, ban, role, "1", null, appId);
			}
		} finally {
			accessor.closeConnection(conn);
		}

		return nextId;
	}

	/**
	 * Adds a hierarchy row for an existing association on its own connection. createdBy is
	 * recorded as the literal "not provided".
	 */
	public void addAssociationToHierarchy(String profileId, String appId, String parentId) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();
		Connection conn = null;

		try {
			// Opened with true, and no commitChanges or doRollback call follows, unlike the
			// methods in this class that open with false.
			conn = accessor.getConnection(true);
			addAssociationToHierarchy(conn, accessor, transformer, profileId, appId, parentId, "not provided");
		} catch (CustomException e) {
			getLogger().error("failed to add hierarchy for app " + appId + " to association " + profileId, e);
			throw e;
		} finally {
			accessor.closeConnection(conn);
		}
	}

	/**
	 * Shared by createAssociation, the public overload and updateHierarchy. It runs on the
	 * caller's connection and leaves commit and closing to the caller. Zero inserted rows throws a
	 * CustomException.
	 */
	private void addAssociationToHierarchy(Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer, String profileId, String appId, String parentId,
			String createdBy) throws CustomException {
		PreparedStatement pstmt;

		pstmt = accessor.getCreateHierarchyStatement(conn);
		transformer.populateCreateHierarchy(pstmt, profileId, appId, parentId, createdBy);
		if (accessor.executeUpdate(pstmt) == 0) {
			throw new CustomException("0", "Failed to create profile hierarchy entry");
		} else {
			accessor.closePreparedStatement(pstmt);
		}
	}

	/**
	 * Stores the account number as the user's "acod_account" attribute, through the user handler
	 * on the caller's connection.
	 */
	public void insertAcodAttribute(Connection conn, String ban, String userId, String createdBy) throws CustomException {
		getLogger().info("Inserting Acod Attribute for accountNumber = " + ban);
		CpmCommonUserAccessor userAccessor = new CpmCommonUserAccessor();
		CpmCommonUserTransformer userTransformer = new CpmCommonUserTransformer();
		CpmCommonAttribute attribute = new CpmCommonAttribute();
		CpmCommonUserHandler userHandler = new CpmCommonUserHandler();

		attribute.setName("acod_account");
		attribute.setValue(ban);
		userHandler.setAttribute(conn, userAccessor, userTransformer, userId, attribute, createdBy);
		getLogger().info("Insert Acod Attribute successful ");

	}

	/**
	 * Creates a residential association on the caller's connection with two inserts: the
	 * association row, then a "CompanyOwnerId" attribute whose value is appId. It neither commits
	 * nor closes the connection. Returns the new association id.
	 */
	public String createResidentialAssociation(Connection conn, String userId, String ban, String role, String type, String walletId, String appId) throws CustomException {
		String nextId = null;
		PreparedStatement pstmt;

		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();

		try {
			// get the next profile id
			nextId = getNextId(conn, accessor, transformer);
			// A non-empty walletId from the caller skips every rule below and is stored as given.
			if (StringUtils.isEmpty(walletId)) {
				// Length decides the wallet rule. A 13-character account reuses the user's
				// existing wallet id or falls back to userId + "MYA". An 11-character account gets
				// null. Anything else, including a null ban, gets the new profile id.
				if ((null != ban) && (ban.length() == 13)) {
					walletId = getExistingWalletId(nextId, userId, conn, accessor, transformer);
					getLogger().trace(" Existing wallet id  : " + walletId + " for userid : " + userId);
					if (StringUtils.isEmpty(walletId)) { // IF PROFILE DOES'T
															// HAVE A WALLET
															// WILL CREATE ONE
						getLogger().trace(" No Existing wallet id  : " + walletId + " for userid : " + userId + "so setting up new walletid as user id +MYA");
						// Otherwise the wallet id is built from the user id, so "1001" becomes
						// "1001MYA".
						walletId = userId + "MYA";
					}
				} else {// 11-digit accounts get no wallet id, other
						// (ENS) accounts use the new profile id
					if ((null != ban) && (ban.length() == 11)) {
						walletId = null;
					} else {
						getLogger().info(" ENS account   : " + walletId + " for userid : " + userId + "so setting up new walletid as customerprofileid");
						// For example, with ban null or 10 characters long and nextId "5001", the
						// wallet id stored is "5001".
						walletId = nextId;
					}
				}

			}
			pstmt = accessor.getCreateStatement(conn);
			transformer.populateCreate(pstmt, nextId, userId, ban, role, type, walletId);
			int result = accessor.executeUpdate(pstmt);
			getLogger().trace(result + " Associations created for userid :" + userId);
			// Throwing here prevents the attribute insert, so on this path no CompanyOwnerId
			// attribute is written without its association row.
			if (result == 0) {
				throw new CustomException("0", "Failed to create profile to register account to user");
			} else {
				accessor.closePreparedStatement(pstmt);
				// create an attribute for the ban with the company id
				pstmt = accessor.getCreateAttributeStatement(conn);
				transformer.populateCreateAttribute(pstmt, nextId, "CompanyOwnerId", appId, role);
				if (accessor.executeUpdate(pstmt) == 0) {
					throw new CustomException("0", "Failed to create profile attribute");
				} else {
					accessor.closePreparedStatement(pstmt);
				}
			}
		} catch (CustomException e) {
			getLogger().error("failed to assign " + userId + " to account " + ban, e);
			throw e;
		}
		return nextId;
	}

	/**
	 * Looks up a wallet id already held by this user. The new profile id is handed to the
	 * transformer along with the result set.
	 */
	@SuppressWarnings({ "unused", "resource" })
	private String getExistingWalletId(String nextId, String userId, Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer)
			throws CustomException {
		PreparedStatement pstmt = null;
		String existingWalletId = null;
		ResultSet rs = null;

		try {
			// Runs on the caller's connection and returns whatever the transformer extracts from
			// the result set, which can be empty or null. The caller treats an empty value as "no
			// wallet".
			pstmt = accessor.getExistingWalletId(conn);
			transformer.populateExistignWalletId(pstmt, userId);
			rs = accessor.executeQuery(pstmt);
			existingWalletId = transformer.getExistingWalletId(nextId, rs);
			accessor.closeResultSet(rs);
			accessor.closePreparedStatement(pstmt);
		} catch (CustomException e) {
			getLogger().error("error getting getExistingWalletId", e);
			throw e;
		}
		return existingWalletId;

	}

	/**
	 * Self-contained variant that opens its own connection with getConnection(true), logs any
	 * CustomException with the association id, and always closes the connection.
	 */
	public void createAttribute(String associationId, String name, String value, String createdBy) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();
		Connection conn = null;

		try {
			conn = accessor.getConnection(true);
			createAttribute(conn, accessor, transformer, associationId, name, value, createdBy);
		} catch (CustomException e) {
			getLogger().error("failed to add attribute " + name + " to association " + associationId, e);
			throw e;
		} finally {
			accessor.closeConnection(conn);
		}
	}

	/**
	 * Caller-connection variant used inside larger transactions such as finalizeAccount. It leaves
	 * commit and closing to the caller.
	 */
	public void createAttribute(Connection conn, String profileId, String name, String value, String createdBy) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();

		getLogger().trace("creating attribute  " + name + " with value " + value + " for " + profileId);
		createAttribute(conn, accessor, transformer, profileId, name, value, createdBy);
	}

	/**
	 * Single implementation behind both public createAttribute overloads. Zero inserted rows
	 * throws. The statement is closed only after a successful insert.
	 */
	private void createAttribute(Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer, String profileId, String name, String value, String createdBy)
			throws CustomException {
		try {
			PreparedStatement pstmt = accessor.getCreateAttributeStatement(conn);
			transformer.populateCreateAttribute(pstmt, profileId, name, value, createdBy);
			if (accessor.executeUpdate(pstmt) == 0) {
				throw new CustomException("0", "Failed to create profile attribute");
			} else {
				accessor.closePreparedStatement(pstmt);
			}
		} catch (CustomException e) {
			getLogger().error("failed to add attribute " + name + " to association " + profileId, e);
			throw e;
		}
	}

	/**
	 * Updates one named attribute of a profile on its own connection. If no row matches profileId
	 * and name, a CustomException is thrown; no attribute is created in that case.
	 */
	public void updateAttribute(String profileId, String name, String value, String updatedBy) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();
		Connection conn = null;
		PreparedStatement pstmt;

		try {
			conn = accessor.getConnection(true);

			pstmt = accessor.getUpdateProfileAttributeStatement(conn);
			transformer.populateUpdateProfileAttribute(pstmt, profileId, name, value, updatedBy);
			// Zero updated rows means no attribute with that name exists for the profile.
			if (accessor.executeUpdate(pstmt) == 0) {
				throw new CustomException("0", "Failed to update profile attribute");
			} else {
				accessor.closePreparedStatement(pstmt);
			}
		} catch (CustomException e) {
			getLogger().error("failed to update attribute " + name + " on profile " + profileId, e);
			throw e;
		} finally {
			accessor.closeConnection(conn);
		}
	}

	/**
	 * Deletes one named attribute on its own connection. Deleting an attribute that does not exist
	 * counts as failure, because zero deleted rows throws.
	 */
	public void deleteAttribute(String profileId, String name) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();
		Connection conn = null;
		PreparedStatement pstmt;

		try {
			conn = accessor.getConnection(true);

			pstmt = accessor.getDeleteAttributeStatement(conn);
			transformer.populateDeleteProfileAttribute(pstmt, profileId, name);
			if (accessor.executeUpdate(pstmt) == 0) {
				throw new CustomException("0", "Failed to delete profile attribute");
			} else {
				accessor.closePreparedStatement(pstmt);
			}
		} catch (CustomException e) {
			getLogger().error("failed to delete attribute " + name + " on profile " + profileId, e);
			throw e;
		} finally {
			accessor.closeConnection(conn);
		}
	}

	/**
	 * Opens a connection with getConnection(), delegates to the Connection overload, and closes
	 * the connection in finally whether the update succeeds or fails.
	 */
	public void setUser(String profileId, String userId, String updatedBy) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		Connection conn = accessor.getConnection();

		try {
			this.setUser(conn, profileId, userId, updatedBy);
		} finally {
			accessor.closeConnection(conn);
		}
	}

	/**
	 * The transformer takes userId, updatedBy and then profileId, so the profile id binds
	 * last.
	 */
	public void setUser(Connection conn, String profileId, String userId, String updatedBy) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();
		PreparedStatement pstmt;

		try {

			pstmt = accessor.getSetUserStatement(conn);
			// The same binder is used by updateStatus, with the status in the userId position, so
			// the two statements must take their parameters in the same order.
			transformer.populateSetValueOnAssociation(pstmt, userId, updatedBy, profileId);
			if (accessor.executeUpdate(pstmt) == 0) {
				throw new CustomException("0", "Failed to assign the user to the profile");
			} else {
				accessor.closePreparedStatement(pstmt);
			}
		} catch (CustomException e) {
			getLogger().error("error assigning user " + userId + " to association " + profileId, e);
			throw e;
		}
	}

	/**
	 * Wraps the Connection overload with its own connection opened with true. Any failure is
	 * logged here as well as inside the overload.
	 */
	public void updateStatus(String profileId, String status, String updatedBy) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		Connection conn = null;

		try {
			conn = accessor.getConnection(true);
			this.updateStatus(conn, profileId, status, updatedBy);
		} catch (CustomException e) {
			getLogger().error("error updating status for association " + profileId, e);
			throw e;
		} finally {
			accessor.closeConnection(conn);
		}
	}

	/**
	 * Sets the status of one association identified by profileId. Zero updated rows, for example
	 * an unknown profileId, throws a CustomException.
	 */
	public void updateStatus(Connection conn, String profileId, String status, String updatedBy) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();
		PreparedStatement pstmt;

		try {
			pstmt = accessor.getUpdateStatusStatement(conn);
			// The order is value, updatedBy, profileId, which matches setUser's use of the same
			// binder.
			transformer.populateSetValueOnAssociation(pstmt, status, updatedBy, profileId);
			if (accessor.executeUpdate(pstmt) == 0) {
				throw new CustomException("0", "Failed to update the profile status");
			} else {
				accessor.closePreparedStatement(pstmt);
			}
		} catch (CustomException e) {
			getLogger().error("error updating status for association " + profileId, e);
			throw e;
		}
	}

	/**
	 * Updates the status of the associations selected by userId instead of by profile id, through
	 * a separate statement and binder.
	 */
	public void updateStatusWithUserId(Connection conn, String userId, String status, String updatedBy) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();
		PreparedStatement pstmt;

		try {
			pstmt = accessor.getUpdateStatusByUserIdStatement(conn);
			transformer.populateSetValueOnUser(pstmt, status, updatedBy, userId);
			if (accessor.executeUpdate(pstmt) == 0) {
				throw new CustomException("0", "Failed to update the profile status");
			} else {
				accessor.closePreparedStatement(pstmt);
			}
		} catch (CustomException e) {
			getLogger().error("error updating status for accounts of User: " + userId, e);
		}
	}

	/**
	 * status goes to the association row. appId and parentId go to the hierarchy.
	 */
	public void updateProfile(String profileId, String userId, String accountNumber, String phoneNumber, String organizationId, String status, String appId, String parentId, String updatedBy)
			throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();
		Connection conn = null;

		try {
			// Opened with false, so the association update and the hierarchy update or insert
			// below are committed together or rolled back together.
			conn = accessor.getConnection(false);
			// The association row is updated first, and if it matches no row the hierarchy is not
			// touched.
			this.updateAssociation(conn, accessor, transformer, profileId, userId, accountNumber, phoneNumber, organizationId, status, updatedBy);
			// An empty appId, or one equal to "1", leaves the hierarchy untouched, matching the
			// "1" rule used when creating.
			if (StringUtils.isNotEmpty(appId) && !"1".equals(appId)) {
				this.updateHierarchy(conn, accessor, transformer, profileId, appId, parentId, updatedBy);
			}
			accessor.commitChanges(conn);
		} catch (CustomException e) {
			getLogger().error("failed to update profile " + profileId, e);
			accessor.doRollback(conn);
			throw e;
		} finally {
			accessor.closeConnection(conn);
		}
	}

	/**
	 * Moves profiles from a phone number (btn) to a billing account (ban) in one transaction.
	 * Returns the profiles as they were read before the update, or throws after a rollback.
	 */
	public List<CustomerProfile> updateBanFromBtn(String btn, String ban) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();
		Connection conn = null;
		List<CustomerProfile> resultList = null;
		try {
			conn = accessor.getConnection(false);
			// The helper's name swaps BTN and BAN, but the btn value is used as the lookup key and
			// ban as the new value.
			resultList = updateBTNFromBAN(conn, accessor, transformer, btn, ban);
			accessor.commitChanges(conn);
		} catch (CustomException e) {
			getLogger().error("failed to update BanFromBtn " + e);
			accessor.doRollback(conn);
			throw e;
		} finally {
			accessor.closeConnection(conn);
		}
		return resultList;
	}

	/**
	 * Rewrites the association row's fields from the given values. No matching row throws a
	 * CustomException, which makes updateProfile roll back.
	 */
	private void updateAssociation(Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer, String profileId, String userId, String accountNumber, String phoneNumber,
			String organizationId, String status, String updatedBy) throws CustomException {
		PreparedStatement pstmt;

		pstmt = accessor.getUpdateStatement(conn);
		transformer.populateUpdate(pstmt, profileId, userId, accountNumber, phoneNumber, organizationId, status, updatedBy);
		if (accessor.executeUpdate(pstmt) == 0) {
			throw new CustomException("0", "Failed to update profile");
		} else {
			accessor.closePreparedStatement(pstmt);
		}
	}

	/**
	 * Reads the profiles that currently match btn, then hands that list and ban to the accessor's
	 * batch update on the same connection. The list returned is the pre-update snapshot.
	 */
	private List<CustomerProfile> updateBTNFromBAN(Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer, String btn, String ban)
			throws CustomException {
		PreparedStatement pstmt;
		ResultSet rs = null;

		pstmt = accessor.getOldBTNStatement(conn);
		transformer.populateExistigBTN(pstmt, btn);
		rs = accessor.executeQuery(pstmt);
		// If this list is empty, the batch update receives no profiles to change. How it handles
		// that is up to the accessor.
		List<CustomerProfile> oldCustomerProfileList = transformer.getOldBTNList(rs);
		accessor.closeResultSet(rs);
		accessor.closePreparedStatement(pstmt);
		try {
			pstmt = accessor.getUpdateBTNStatement(conn);
			// The accessor receives itself and the connection as arguments along with the
			// statement and the old profile list.
			accessor.executeBatchUpdate(pstmt, oldCustomerProfileList, ban, accessor, conn);
			accessor.closePreparedStatement(pstmt);
		} catch (CustomException e) {
			getLogger().error("error update BAN " + e);
			throw e;
		}
		return oldCustomerProfileList;
	}

	/**
	 * Updates the existing hierarchy row, or inserts one if none matched. With zero rows updated,
	 * the insert path runs with updatedBy as its createdBy.
	 */
	private void updateHierarchy(Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer, String profileId, String appId, String parentId, String updatedBy)
			throws CustomException {
		PreparedStatement pstmt;

		pstmt = accessor.getUpdateHierarchyStatement(conn);
		transformer.populateUpdateHierarchy(pstmt, profileId, appId, parentId, updatedBy);
		if (accessor.executeUpdate(pstmt) == 0) {
			// create the hierarchy entry
			this.addAssociationToHierarchy(conn, accessor, transformer, profileId, appId, parentId, updatedBy);
		}
		// Closed on both paths, after the fallback insert when one ran.
		accessor.closePreparedStatement(pstmt);
	}

	/**
	 * Finalizes an account in one transaction: it finds the parent association for ban, deletes
	 * its child associations, and stamps a FINALDATE attribute on the parent. A missing parent
	 * throws, and the rollback runs before any change.
	 */
	public void finalizeAccount(String ban) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();

		Connection conn = null;

		try {
			conn = accessor.getConnection(false);
			// get profileId for the account
			CpmCommonAssociation parentAssociation = getParentAssociationForAccountNumber(conn, ban, null);
			if (parentAssociation == null) {
				throw new CustomException("0", "No profile found for account " + ban);
			}
			// delete all children profiles
			deleteChildren(conn, parentAssociation.getId());
			if (parentAssociation.isVoiceMailAssociation()) {
			}
			// create attribute for finalization date
			this.createAttribute(conn, parentAssociation.getId(), "FINALDATE", getFinalizedDate(), "finalizeAccount");
			accessor.commitChanges(conn);
		} catch (CustomException e) {
			getLogger().error("error finalizing account " + ban, e);
			accessor.doRollback(conn);
			throw e;
		} finally {
			accessor.closeConnection(conn);
		}
	}

	/**
	 * Caller-connection variant. It only stamps FINALDATE on the given profileId; it does no
	 * lookup and no child deletion, and ban is not used in the body.
	 */
	public void finalizeAccount(Connection conn, String ban, String profileId, String createdBy) throws CustomException {
		String finalizeDate = getFinalizedDate();
		getLogger().trace("setting the finalized date to " + finalizeDate);
		createAttribute(conn, profileId, "FINALDATE", finalizeDate, createdBy);
	}

	/**
	 * Formats the current time with the shared formatter while holding its lock, so concurrent
	 * calls from different instances cannot corrupt its internal state.
	 */
	private String getFinalizedDate() {
		synchronized (dateFormat) {
			return dateFormat.format(new Date());
		}
	}

	/**
	 * Deletes every child association of profileId through CleanupHandler on the given connection.
	 * A child that is a voicemail ATN parent has its own children deleted first, recursively,
	 * before it is deleted itself.
	 */
	private void deleteChildren(Connection conn, String profileId) throws CustomException {
		RetrievalHandler handler = new RetrievalHandler();
		CleanupHandler cleanupHandler = new CleanupHandler();
		// The child list comes from RetrievalHandler, which is not passed this connection.
		List<CpmCommonAssociation> childProfileList = handler.getChildAssociations(profileId);
		for (CpmCommonAssociation child : childProfileList) {
			// Depth-first recursion: only voicemail ATN parents are descended into. The recursion
			// ends when a level has no such children.
			if (child.isVoiceMailAtnParentAssociation()) {
				this.deleteChildren(conn, child.getId());
			}
			cleanupHandler.deleteAssociation(conn, child.getId());
		}
	}

	/**
	 * Public entry that builds its own accessor and transformer and uses the caller's connection.
	 * It returns null when no lookup finds a profile.
	 */
	public CpmCommonAssociation getParentAssociationForAccountNumber(Connection conn, String ban, String btn) throws CustomException {
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		CpmCommonAssociationTransformer transformer = new CpmCommonAssociationTransformer();
		return getParentAssociationForAccountNumber(conn, accessor, transformer, ban, btn);
	}

	/**
	 * Tries three lookups in a fixed order and stops at the first non-null result: a voicemail MTN
	 * parent for the account, then the account with btn (only when btn is non-empty), then the
	 * account alone.
	 */
	private CpmCommonAssociation getParentAssociationForAccountNumber(Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer, String ban, String btn)
			throws CustomException {
		getLogger().trace("Starting getParentAssociationForAccountNumber with accountNumber " + ban + " and phoneNumber " + btn);
		CpmCommonAssociation parentProfile = null;

		try {
			parentProfile = getVoicemailMTNParentAssociationForAccount(conn, accessor, transformer, ban);
			if (parentProfile == null) {
				// An empty or null btn skips this lookup, so finalizeAccount, which passes null,
				// goes straight to the account-only query.
				if (StringUtils.isNotEmpty(btn)) {
					parentProfile = getProfileForAccountAndAccessLineWithoutRoles(conn, accessor, transformer, ban, btn);
				}
				if (parentProfile == null) {
					parentProfile = getProfileForAccountWithoutRoles(conn, accessor, transformer, ban);
				}
			}
		} catch (CustomException e) {
			getLogger().error("error getting parent profile for " + ban, e);
			throw e;
		}
		return parentProfile;
	}

	/**
	 * Selects the association for ban whose role is the voicemail MTN parent value read from
	 * DatabaseValues at call time. Returns whatever RetrievalTransformer builds from the result
	 * set, which is null when callers fall through to the next lookup.
	 */
	private CpmCommonAssociation getVoicemailMTNParentAssociationForAccount(Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer, String ban)
			throws CustomException {
		ResultSet rs = null;
		CpmCommonAssociation parentProfile = null;
		PreparedStatement pstmt = accessor.getProfileForAccountByRoleStatement(conn);
		transformer.populateQueryByAccountNumberAndRole(pstmt, ban, DatabaseValues.getInstance().getVoicemail_mtnparent());
		rs = accessor.executeQuery(pstmt);
		parentProfile = new RetrievalTransformer().getAssociation(rs);
		accessor.closeResultSet(rs);
		accessor.closePreparedStatement(pstmt);
		return parentProfile;
	}

	/**
	 * Second lookup: matches both account and phone number through a statement that leaves out the
	 * voicemail role. The statement and result set are closed before returning.
	 */
	private CpmCommonAssociation getProfileForAccountAndAccessLineWithoutRoles(Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer, String ban,
			String btn) throws CustomException {
		PreparedStatement pstmt;
		ResultSet rs = null;
		CpmCommonAssociation parentProfile;

		pstmt = accessor.getProfileForAccountAndPhoneWithoutVoicemailRoleStatement(conn);
		transformer.populateQueryByAccountNumberAndPhoneNumber(pstmt, ban, btn);
		rs = accessor.executeQuery(pstmt);
		parentProfile = new RetrievalTransformer().getAssociation(rs);
		accessor.closeResultSet(rs);
		accessor.closePreparedStatement(pstmt);
		return parentProfile;
	}

	/**
	 * Last fallback: matches the account alone, through a statement that leaves out phone and
	 * voicemail roles. A null result here makes the parent lookup return null.
	 */
	private CpmCommonAssociation getProfileForAccountWithoutRoles(Connection conn, CpmCommonAssociationAccessor accessor, CpmCommonAssociationTransformer transformer, String ban)
			throws CustomException {
		PreparedStatement pstmt;
		ResultSet rs = null;
		CpmCommonAssociation parentProfile;

		pstmt = accessor.getProfileForAccountWithoutPhoneOrVoicemailRoleStatement(conn);
		transformer.populateQueryByAccount(pstmt, ban);
		rs = accessor.executeQuery(pstmt);
		parentProfile = new RetrievalTransformer().getAssociation(rs);
		accessor.closeResultSet(rs);
		accessor.closePreparedStatement(pstmt);
		return parentProfile;
	}
}
