/*
 * Reads and writes account-management data through a database accessor and a statement
 * transformer. Most methods follow the same cycle: the accessor supplies a connection and a
 * prepared statement, the transformer binds the parameters or turns the result set into domain
 * objects, and the statement and connection are then closed. Public convenience overloads open and
 * close their own connection and delegate to overloads that take the caller's connection. Identity
 * lookups can also fill in hints, groups and attributes. Association lookups fill in attributes
 * and roles, and the by-user-id lookups also assign missing wallet ids. Some methods rethrow a
 * CustomException on failure; others log the error and return a default.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

import com.galnodex.cpm.commoncode.dataaccess.database.accessor.RetrievalAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.DataBaseTransformer;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.RetrievalTransformer;
import com.galnodex.cpm.commoncode.dataaccess.domain.AcodShellProfileInput;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAssociation;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAttribute;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonHint;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonRole;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonRoleStub;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonUser;
import com.galnodex.cpm.commoncode.dataaccess.domain.DeleteProfUtil;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The Retrieval Handler class creates the appropriate connections to the DB
 * layer for data retrieval.
 *
 *
 */
public class RetrievalHandler {

    /**
     * Created on first use by getLogger rather than at construction, so code in this class should
     * log only through getLogger.
     */
    private Logger logger = null;
    /**
     * Attribute name bound, together with the user id and the customer profile id, in the query
     * that decides whether a profile is primary in getCustomerOrderDetailsByCustomerProfileId.
     */
    private static String ATTRIB_NM = "CustomerProfileId";

    /**
     * Lazily fetches the log4j logger for this class. If two threads race on the first call, each
     * may assign it, but log4j returns the same logger for the same class name, so the outcome is
     * the same.
     */
    private Logger getLogger() {

        if (logger == null) {
            logger = Logger.getLogger(RetrievalHandler.class);
        }

        return logger;
    }

    /**
     * Writes the given wallet id onto the customer profile in its own connection. A
     * CustomException is not thrown to the caller: it is logged and turned into a message naming
     * both ids. With no failure the result is "Success", even when the update count is 0 and no
     * row changed.
     */
    public String setWalletIdForSbgMigration(String custProfId, String walletId) throws CustomException {
        RetrievalAccessor accessor = new RetrievalAccessor();
        RetrievalTransformer transformer = new RetrievalTransformer();
        Connection connection = null;
        // Default result, kept unless the catch below replaces it with the error text.
        String result = "Success";
        int updateCount = 0;

        try {

            connection = accessor.getConnection(true);
            PreparedStatement preparedStatement = accessor.setWalletId(connection);
            transformer.populateSetWalletIdForSbgMigrationStatement(preparedStatement, walletId, custProfId);
            updateCount = accessor.executeUpdate(preparedStatement);
            getLogger().trace("completed setWalletIdForSbgMigration with " + updateCount);

        } catch (CustomException e) {

            result = "error setting walletId " + walletId + " for custProfId " + custProfId;
            getLogger().error(result);

        } finally {

            // Runs whether or not the update succeeded, so the connection is released on both the
            // success and the error path.
            accessor.closeConnection(connection);
        }

        return result;

    }



    /**
     * Reads a batch of migration candidates. The row limit string is passed unparsed to the
     * transformer, which binds it into the query. Each row becomes one CreatePrepaidProfile, and
     * an empty result gives an empty list.
     */
    public List<CreatePrepaidProfile> getSBGMigrationData(String rowLimit) throws CustomException, SQLException {
		Connection connection = null;
		RetrievalAccessor accessor = new RetrievalAccessor();
		RetrievalTransformer transformer = new RetrievalTransformer();
		ResultSet rs = null;
		List<CreatePrepaidProfile> list = new ArrayList<>();

		try {
			connection = accessor.getConnection();
			PreparedStatement preparedStatement = accessor.getSBGMigrationData(connection);
			transformer.populateGetSBGMigrationStatement(preparedStatement, rowLimit);
			rs = accessor.executeQuery(preparedStatement);
			// Columns are read by name, so their order in the query does not matter, but each of
			// the six names must exist in the result set or getString throws SQLException.
			while (rs.next()) {
				CreatePrepaidProfile cp = new CreatePrepaidProfile();
				cp.setUserName(rs.getString("PRINCIPAL_NAME"));
				cp.setFirstName(rs.getString("FIRST_NAME"));
				cp.setLastName(rs.getString("LAST_NAME"));
				cp.setEmailAddress(rs.getString("EMAIL_ADDRESS"));
				cp.setAccountNumber(rs.getString("ACCOUNT_ID"));
				cp.setWalletId(rs.getString("WALLET_ID"));
				list.add(cp);
			}
			System.out.println(list);
			accessor.closePreparedStatement(preparedStatement);
		} catch (Exception e) {
			getLogger().error(e.getMessage(), e);
			// Logged and rethrown unchanged. Only CustomException and SQLException can reach this
			// point, which is why the method can declare just those two.
			throw e;
		}finally {
			// The result set is closed before the connection. The statement is closed only on the
			// success path above.
			if (rs != null) {
				rs.close();
			}
			accessor.closeConnection(connection);
		}
		return list;
	}

	/**
	 * Records the outcome of one migration attempt. The four values are bound by the transformer
	 * in the order status, user id, response message, account id, and the update count is printed.
	 */
	public void updateSBGMigrationData(String isSuccess, String userId, String responseMessage, String accountId)
			throws CustomException {
		Connection connection = null;
		RetrievalAccessor accessor = new RetrievalAccessor();
		RetrievalTransformer transformer = new RetrievalTransformer();
		try {
			connection = accessor.getConnection();
			PreparedStatement preparedStatement = accessor.updateSBGMigrationData(connection);
			transformer.populateUpdateSBGMigrationStatement(preparedStatement, isSuccess, userId, responseMessage, accountId);
			int res = accessor.executeUpdate(preparedStatement);
			System.out.println("Count is : " + res);
			accessor.closePreparedStatement(preparedStatement);
		} finally {
			accessor.closeConnection(connection);
		}

	}
	
	/**
	 * Inserts one fallout row with the five given values, bound by the transformer in parameter
	 * order, on a connection opened and closed here.
	 */
	public void insertAzureFalloutRecord(String serviceName,String login,String requestDetails, String exceptionResponse,String status) throws CustomException {
		Connection connection = null;
		RetrievalTransformer transformer = new RetrievalTransformer();
		RetrievalAccessor accessor = new RetrievalAccessor();
		try {
			connection = accessor.getConnection();
			PreparedStatement preparedStatement = accessor.getInsertFalloutDataStatement(connection);
			transformer.populateInsertAzureFalloutsStatement(preparedStatement, serviceName,login,requestDetails,exceptionResponse,status);
			int res = accessor.executeUpdate(preparedStatement);
			System.out.println("Count is : " + res);
			accessor.closePreparedStatement(preparedStatement);
		} finally {
			accessor.closeConnection(connection);
		}
		
	}
		
	/**
	 * Collects the USERID column from each row of the reprocess query, in result order. An empty
	 * result gives an empty list.
	 */
	public List<String> getAzureReprocessData() throws CustomException, SQLException{
		Connection connection = null;
		
		List<String> list = new ArrayList<>();
		RetrievalAccessor accessor = new RetrievalAccessor();
		try {
			connection = accessor.getConnection();
			PreparedStatement preparedStatement = accessor.getAzureReprocessDataStatement(connection);
			ResultSet rs = accessor.executeQuery(preparedStatement);
			while(rs.next()) {
				list.add(rs.getString("USERID"));
			}
			accessor.closePreparedStatement(preparedStatement);
			
		} finally {
			accessor.closeConnection(connection);
		}
		
		return list;
	}
	
	/**
	 * The user ids string is given to the accessor to build the statement itself, so no parameters
	 * are bound here. Its format must be whatever the accessor expects.
	 */
	public void updateAzureReprocessData(String userIds) throws CustomException{
		Connection connection = null;		
		
		RetrievalAccessor accessor = new RetrievalAccessor();
		try {
			System.out.println(userIds);
			connection = accessor.getConnection();
			PreparedStatement preparedStatement = accessor.updateAzureReprocessDataStatement(connection,userIds);
			int res = accessor.executeUpdate(preparedStatement);
			System.out.println("Count is : " + res);
			accessor.closePreparedStatement(preparedStatement);
			
		} finally {
			accessor.closeConnection(connection);
		}
		
	}

    /**
     * Uses the caller's connection, accessor and transformer and leaves the connection open, so
     * several rows can be written on one connection. Only the statement prepared here is closed.
     */
    public void prepaidMigrationRecord(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transform, CreatePrepaidProfile data,
			String statusMessage, String quickConnectResponse, String cdsResponse, String profileCreated, String clearTrustUpdated, String profileDisassociated) throws CustomException {
		PreparedStatement preparedStatement;
		preparedStatement = accessor.prepaidMigrationRecord(connection);
		transform.populatePrepaidMigrationStatement(preparedStatement, data, statusMessage, quickConnectResponse, cdsResponse,
				profileCreated, clearTrustUpdated, profileDisassociated);
		int res = accessor.executeUpdate(preparedStatement);
		System.out.println("Count is : " + res);
		accessor.closePreparedStatement(preparedStatement);

	}
    
    /**
     * Records a file name through the caller's connection, which stays open. Only the statement
     * created here is closed.
     */
    public void insertPrepaidAccount(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transform,
			String fileName) throws CustomException {
		PreparedStatement preparedStatement;
		preparedStatement = accessor.giHubFileTrack(connection);
		transform.populategithubFileTrack(preparedStatement, fileName);
		int res = accessor.executeUpdate(preparedStatement);
		System.out.println("Count is : " + res);
		accessor.closePreparedStatement(preparedStatement);
	}
		
	/**
	 * Binds the commit id with the same transformer method that insertPrepaidAccount uses for a
	 * file name, so both statements take their single value the same way.
	 */
	public void insertGithubFallout(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transform,
			String commitID) throws CustomException {
		PreparedStatement preparedStatement;
		preparedStatement = accessor.insertGithubFallout(connection);
		transform.populategithubFileTrack(preparedStatement, commitID);
		int res = accessor.executeUpdate(preparedStatement);
		System.out.println("Count is : " + res);
		accessor.closePreparedStatement(preparedStatement);
	}

	/**
	 * Reads a single string from the token query on the caller's connection. The result set and
	 * statement are closed before returning, and the connection is left open.
	 */
	public String getGithubToken(Connection connection) throws CustomException {
		RetrievalAccessor accessor = new RetrievalAccessor();
		DataBaseTransformer transformer = new DataBaseTransformer();
		String result;
		PreparedStatement preparedStatement = accessor.getGihubToken(connection);
		ResultSet rs = accessor.executeQuery(preparedStatement);
		result = transformer.getString(rs);
		accessor.closeResultSet(rs);
		accessor.closePreparedStatement(preparedStatement);
		return result;
	}
	
	/**
	 * Looks up the login for a user id on the caller's connection and returns whatever single
	 * string the transformer reads. There is no null check here, unlike getUserId.
	 */
	public String getLogin(Connection connection, String userId) throws CustomException {
		RetrievalAccessor accessor = new RetrievalAccessor();
		DataBaseTransformer transformer = new DataBaseTransformer();
		String result;
		PreparedStatement preparedStatement = accessor.getLoginForUserIdStatement(connection);
		transformer.populateStatementById(preparedStatement, userId);
		ResultSet rs = accessor.executeQuery(preparedStatement);
		result = transformer.getString(rs);
		accessor.closeResultSet(rs);
		accessor.closePreparedStatement(preparedStatement);
		return result;
	}


    /**
     * Reverse of getLogin: finds the user id for a login on the caller's connection.
     */
    public String getUserId(Connection connection, String login) throws CustomException {
        RetrievalAccessor accessor = new RetrievalAccessor();
        DataBaseTransformer transformer = new DataBaseTransformer();
        String result;
        PreparedStatement preparedStatement = accessor.getGetUserIdForLoginStatement(connection);
        transformer.populateStatementById(preparedStatement, login);
        ResultSet rs = accessor.executeQuery(preparedStatement);
        result = transformer.getString(rs);
        accessor.closeResultSet(rs);
        accessor.closePreparedStatement(preparedStatement);
        // A login with no match is reported as an input error with code -7 instead of returning
        // null, so callers can use the result without a null check.
        if (result == null) {
            throw new CustomException("-7", "Invalid Input Data: User Login Name does not exist ");
        }
        return result;
    }

    /**
     * Opens a connection for a single full-detail identity lookup and closes it even when the
     * lookup throws.
     */
    public CpmCommonUser getIdentityByUserId(String userId) throws CustomException {
        RetrievalAccessor accessor = new RetrievalAccessor();
        CpmCommonUser identity = null;
        Connection connection = null;

        try {
            connection = accessor.getConnection();
            identity = getIdentityByUserId(connection,userId);
        } finally {
            accessor.closeConnection(connection);
        }

        return identity;
    }

    /**
     * Always asks getIdentity for full details, so hints, groups and attributes are loaded as
     * well. That means four queries on the caller's connection.
     */
    public CpmCommonUser getIdentityByUserId(Connection connection, String userId) throws CustomException {

        RetrievalAccessor accessor = new RetrievalAccessor();
        CpmCommonUser identity = null;
        PreparedStatement preparedStatement;
        RetrievalTransformer transformer = new RetrievalTransformer();
        preparedStatement = accessor.getUserForUserIdStatement(connection);
        transformer.populateStatementById(preparedStatement, userId);
        identity = getIdentity(connection, accessor, transformer, preparedStatement, true);

        return identity;
    }

    /**
     * Any CustomException from the lookup, and a null identity, both become the same -7 "does not
     * exist" error. The original exception's code and text are not passed on.
     */
    public CpmCommonUser getIdentityByLogin(String login, boolean getAllDetails)
            throws CustomException {

        RetrievalAccessor accessor = new RetrievalAccessor();
        CpmCommonUser identity = null;
        Connection connection = null;
        try {
            connection = accessor.getConnection();
            identity = getIdentityByLogin(connection, login, getAllDetails);
        } catch (CustomException e) {
            // The original exception is replaced, so the caller cannot tell a database failure
            // from a missing login.
            throw new CustomException("-7", "Invalid Input Data: User Login Name does not exist ");
        } finally {
            accessor.closeConnection(connection);
        }
        if (identity == null) {
            throw new CustomException("-7", "Invalid Input Data: User Login Name does not exist ");
        }

        return identity;
    }

    /**
     * Returns the single account-type string for the user id, or whatever the transformer reads
     * when no row matches. getAccounTypeSte treats a null result as a cancelled order.
     */
    public String getAccountType(Connection connection, String userId) throws CustomException {
        RetrievalAccessor accessor = new RetrievalAccessor();
        connection = accessor.getConnection();
        String accountType = null;
        RetrievalTransformer transformer = new RetrievalTransformer();
        try {
            PreparedStatement preparedStatement = accessor.getAttributeForAccountType(connection);
            transformer.populateStatementById(preparedStatement, userId);
            ResultSet rs = accessor.executeQuery(preparedStatement);
            accountType = transformer.getString(rs);
            accessor.closeResultSet(rs);
            accessor.closePreparedStatement(preparedStatement);
        } finally {
            accessor.closeConnection(connection);
        }
        return accountType;
    }

    /**
     * Wraps getAccountType and maps a null account type to a fixed text.
     */
    public String getAccounTypeSte(String userId) throws CustomException {
        RetrievalAccessor accessor = new RetrievalAccessor();
        String accountType = null; 
        Connection connection = null;
        try {
            connection = accessor.getConnection();
            accountType = getAccountType(connection, userId);
            // A user without an account type gives "Order Cancelled"; a failed lookup is thrown.
            if(accountType == null)
                return "Order Cancelled";
            return accountType;
        } catch (CustomException e) {
            // Rebuilds the exception from its code and description, so the caller sees the same
            // code and text but a new stack trace.
            throw new CustomException(e.getCode(), e.getDescription());
        }finally {
            accessor.closeConnection(connection);
        }
    }

    /**
     * Opens a connection only for the whitelist check. A failure to get the connection is thrown,
     * but a failure during the check itself returns false.
     */
    public boolean isInWhiteList(String login) throws CustomException {
        RetrievalAccessor accessor = new RetrievalAccessor();
        boolean result = false;
        Connection connection = null;
        try {
            connection = accessor.getConnection();
            result = isInWhiteList(login, connection, accessor);
        } finally {
            accessor.closeConnection(connection);
        }

        return result;
    }

    /**
     * Returns true only when the transformer reports that the login query found a match. On a
     * CustomException the result stays false, so an error reads as "not whitelisted".
     */
    private boolean isInWhiteList(String login, Connection connection,
                                  RetrievalAccessor accessor) {
        boolean result = false;
        RetrievalTransformer transformer = new RetrievalTransformer();

        try {
            PreparedStatement preparedStatement = accessor.getWhiteListLogin(connection);
            transformer.populateStatementByLogin(preparedStatement, login);
            ResultSet rs = accessor.executeQuery(preparedStatement);
            result = transformer.getExists(rs);
        } catch (CustomException ce) {
            // Logged at warn level only; the caller receives false with no exception.
            getLogger().warn("failure to check whitelist, returning false");
        }
        return result;
    }

    /**
     * Looks up the user by login on the caller's connection. With getAllDetails false only the
     * base user row is built; with true three more queries fill hints, groups and attributes.
     */
    public CpmCommonUser getIdentityByLogin(Connection connection,
                                             String login, boolean getAllDetails)
            throws CustomException {
        RetrievalAccessor accessor = new RetrievalAccessor();
        CpmCommonUser identity = null;
        PreparedStatement preparedStatement;
        RetrievalTransformer transformer = new RetrievalTransformer();
        preparedStatement = accessor.getUserForLoginStatement(connection);
        transformer.populateStatementByLogin(preparedStatement, login);
        identity = getIdentity(connection, accessor, transformer, preparedStatement, getAllDetails);

        return identity;
    }

    /**
     * Two steps on one connection: first all user ids for the email, then one full-detail identity
     * per id in that order. For example, two matching ids cost one id query plus 2 × 4 identity
     * queries. No match gives an empty list.
     */
    public List<CpmCommonUser> getIdentitiesForEmail(String email)
            throws CustomException {

        List<CpmCommonUser> users = new ArrayList<CpmCommonUser>();
        RetrievalAccessor accessor = new RetrievalAccessor();
        Connection connection = null;

        try {
            connection = accessor.getConnection();
            List<String> userIds = loginRetrievalForEmail(connection, accessor,
                    email);

            // Calls the connection-taking overload so every identity reuses this connection
            // instead of opening a new one.
            for (String userId : userIds) {
                users.add(getIdentityByUserId(connection,userId));
            }
        } finally {
            accessor.closeConnection(connection);
        }

        return users;
    }

    /**
     * Despite its name, this returns the string column the email query yields, one entry per row.
     * Its caller treats those values as user ids.
     */
    private List<String> loginRetrievalForEmail(Connection connection,
                                                RetrievalAccessor accessor, String email) throws CustomException {
        RetrievalTransformer transformer = new RetrievalTransformer();
        PreparedStatement preparedStatement = accessor.getUserIdsForEmailStatement(connection);
        transformer.populateStatementByEmail(preparedStatement, email);
        ResultSet rs = accessor.executeQuery(preparedStatement);
        List<String> logins = transformer.getStringList(rs);
        accessor.closeResultSet(rs);
        accessor.closePreparedStatement(preparedStatement);
        return logins;
    }

    /**
     * Runs the already-bound user statement and builds the user. It closes the result set and
     * statement before the detail queries so only one of them is open at a time. The three detail
     * lists are keyed by the built user's id, not by the input value.
     */
    private CpmCommonUser getIdentity(Connection connection,
                                       RetrievalAccessor accessor, RetrievalTransformer transformer,
                                       PreparedStatement preparedStatement, boolean getAllDetails)
            throws CustomException {

        ResultSet rs = accessor.executeQuery(preparedStatement);
        CpmCommonUser identity = transformer.buildUser(rs);
        getLogger().trace("retrieved identity of " + identity);
        accessor.closeResultSet(rs);
        accessor.closePreparedStatement(preparedStatement);

        // With details on, the identity must not be null, since identity.getId() is read for each
        // of the three queries.
        if (getAllDetails) {
            identity.setHints(getHints(connection,
                    accessor, transformer, identity.getId()));
            identity.setGroups(getGroups(connection, accessor,
                    transformer, identity.getId()));
            identity.setAttributes(getUserAttributes(connection, accessor,
                    transformer, identity.getId()));
            }

        return identity;
    }

    /**
     * Loads the user's hints on the shared connection and closes its own result set and statement
     * before returning.
     */
    private List<CpmCommonHint> getHints(Connection connection, RetrievalAccessor accessor,
                                          RetrievalTransformer transformer, String userId)
            throws CustomException {

        PreparedStatement preparedStatement = accessor	.getHintsForUser(connection);
        transformer.populateStatementById(preparedStatement, userId);
        ResultSet rs = accessor.executeQuery(preparedStatement);
        List<CpmCommonHint> hints = transformer.buildHints(rs);
        getLogger().trace("retrieved " + hints.size() + " hints");
        accessor.closeResultSet(rs);
        accessor.closePreparedStatement(preparedStatement);

        return hints;
    }

    /**
     * Returns one string per row of the groups query, closing the result set and statement before
     * returning.
     */
    private List<String> getGroups(Connection connection,
                                    RetrievalAccessor accessor,
                                    RetrievalTransformer transformer, String userId) throws CustomException {

        PreparedStatement preparedStatement = accessor.getGroupsForUser(connection);
        transformer.populateStatementById(preparedStatement, userId);
        ResultSet rs = accessor.executeQuery(preparedStatement);
        List<String> groups = transformer.getStringList(rs);
        getLogger().trace("retrieved " + groups.size() + " groups");
        accessor.closeResultSet(rs);
        accessor.closePreparedStatement(preparedStatement);

        return groups;

    }

    /**
     * Runs the order-number query for a profile id and lets the transformer fold the rows into one
     * order-detail object, which getAttributes1 then uses.
     */
    private GetMultipleOrderDetailForUser getOrderNumberForAccount(Connection connection,
            RetrievalAccessor accessor, RetrievalTransformer transformer, String profileId)
                    throws CustomException {

        PreparedStatement preparedStatement = accessor.GetMultipleOrderNumberForAccount(connection);
        transformer.populateStatementById(preparedStatement, profileId);
        ResultSet rs = accessor.executeQuery(preparedStatement);
        GetMultipleOrderDetailForUser orderDetail = transformer.buildOrderAttributes(rs);
        getLogger().trace("retrieved " + orderDetail + " groups" + orderDetail.toString());
        System.out.println("retrieved " + orderDetail + " groups" + orderDetail.toString());
        accessor.closeResultSet(rs);
        accessor.closePreparedStatement(preparedStatement);

        return orderDetail;

    }

    /**
     * Binds the user id to the user-attribute statement and has getAttributes run it.
     * getAttributes closes only the result set, so the statement is closed here.
     */
    private List<CpmCommonAttribute> getUserAttributes(Connection connection,
                                                        RetrievalAccessor accessor,
                                                        RetrievalTransformer transformer, String userId)
            throws CustomException {

        PreparedStatement preparedStatement = accessor.getAttributesForUser(connection);
        transformer.populateStatementById(preparedStatement, userId);

        List<CpmCommonAttribute> attributes = getAttributes(connection,
                preparedStatement, accessor, transformer);

        // Closed here because getAttributes does not close the statement it is given.
        accessor.closePreparedStatement(preparedStatement);

        return attributes;

    }

    /**
     * Like getAttributes, but passes the order detail to the transformer so the built attributes
     * can draw on it. It closes only the result set; the caller closes the statement.
     */
    public List<CpmCommonAttribute> getAttributes1(Connection connection, PreparedStatement preparedStatement,
                                                    RetrievalAccessor accessor,
                                                    RetrievalTransformer transformer, GetMultipleOrderDetailForUser orderDetail)
            throws CustomException {

        ResultSet rs = accessor.executeQuery(preparedStatement);
        List<CpmCommonAttribute> attributes = transformer.buildAttributes1(rs, orderDetail);
        getLogger().trace("retrieved " + attributes.size() + " attributes");
        accessor.closeResultSet(rs);

        return attributes;
    }

    /**
     * Shared by user and association attribute lookups: runs a statement the caller has already
     * bound and returns the built list. The caller keeps ownership of the statement.
     */
    private List<CpmCommonAttribute> getAttributes(Connection connection,
                                                     PreparedStatement preparedStatement,
                                                     RetrievalAccessor accessor, RetrievalTransformer transformer)
            throws CustomException {

        ResultSet rs = accessor.executeQuery(preparedStatement);
        List<CpmCommonAttribute> attributes = transformer.buildAttributes(rs);
        getLogger().trace("retrieved " + attributes.size() + " attributes");
        accessor.closeResultSet(rs);

        return attributes;
    }

    /**
     * Uses the caller's connection, which stays open. A CustomException is logged with the login
     * and rethrown unchanged.
     */
    public List<CpmCommonAssociation> getAssociationsForLogin(Connection connection, String login)
            throws CustomException {

        getLogger().trace("Starting getAssociationsForLogin with " + login);
        RetrievalAccessor accessor = new RetrievalAccessor();
        PreparedStatement preparedStatement;
        RetrievalTransformer transformer = new RetrievalTransformer();
        List<CpmCommonAssociation> associations = new ArrayList<CpmCommonAssociation>();
        try {
            preparedStatement = accessor.getAssociationsForLoginStatement(connection);
            transformer.populateStatementByLogin(preparedStatement, login);
            ResultSet rs = accessor.executeQuery(preparedStatement);
            associations = transformer.getAssociationList(rs);
            accessor.closeResultSet(rs);
            accessor.closePreparedStatement(preparedStatement);
        } catch (CustomException ae) {
            getLogger().error("failed to get associations for login: " + login, ae);
            throw ae;
        }
        return associations;
    }

    /**
     * Lists a user's associations, filtered by status only when one is given. For each association
     * it loads attributes and the roles chosen by the two flags, then assigns wallet ids where
     * missing. All of this runs on one connection that is closed at the end.
     */
    public List<CpmCommonAssociation> getAssociationsForUserId(String userId, String status, boolean retrieveGlobalRole, boolean retrieveNodeRole) throws CustomException {

        getLogger().trace("Starting getAssociationsForUserId with " + userId);
        RetrievalAccessor accessor = new RetrievalAccessor();
        RetrievalTransformer transformer = new RetrievalTransformer();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        List<CpmCommonAssociation> associations = new ArrayList<CpmCommonAssociation>();

        try {
            connection = accessor.getConnection(true);

            // StringUtils.isEmpty is true for both null and "", so either one selects the
            // statement without a status filter.
            if (StringUtils.isEmpty(status)) {
                preparedStatement = accessor.getAssociationsForUserIdStatement(connection);
                transformer.populateStatementById(preparedStatement, userId);
            } else {
                preparedStatement = accessor.getAssociationsForUserIdAndStatusStatement(connection);
                transformer.populateStatementByIdAndStatus(preparedStatement, userId, status);
            }

            ResultSet rs = accessor.executeQuery(preparedStatement);
            associations = transformer.getAssociationList(rs);
            accessor.closePreparedStatement(preparedStatement);
            // Roles and attributes are loaded before wallet ids are processed. Both steps change
            // the association objects in the returned list.
            loadRolesAndAttributes(connection, accessor, transformer, associations, retrieveGlobalRole, retrieveNodeRole);
            processWalletIds(connection, accessor, transformer, associations);


        } catch (CustomException ae) {
            getLogger().error("error getting associations for userId " + userId, ae);
            throw ae;
        } finally {
            accessor.closeConnection(connection);
        }

        return associations;
    }

    /**
     * Same flow as getAssociationsForUserId, except that association attributes are built with
     * order details through the ecom loader.
     */
    public List<CpmCommonAssociation> getAssociationsForUserIdGetEcomm(String userId, String status, boolean retrieveGlobalRole, boolean retrieveNodeRole) throws CustomException {

        getLogger().trace("Starting getAssociationsForUserId with " + userId);
        RetrievalAccessor accessor = new RetrievalAccessor();
        RetrievalTransformer transformer = new RetrievalTransformer();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        List<CpmCommonAssociation> associations = new ArrayList<CpmCommonAssociation>();

        try {
            connection = accessor.getConnection(true);

            if (StringUtils.isEmpty(status)) {
                preparedStatement = accessor.getAssociationsForUserIdStatement(connection);
                transformer.populateStatementById(preparedStatement, userId);
            } else {
                preparedStatement = accessor.getAssociationsForUserIdAndStatusStatement(connection);
                transformer.populateStatementByIdAndStatus(preparedStatement, userId, status);
            }

            ResultSet rs = accessor.executeQuery(preparedStatement);
            associations = transformer.getAssociationList(rs);
            accessor.closePreparedStatement(preparedStatement);
            // Each association costs an extra order-number query here, compared with the non-ecom
            // path.
            loadRolesAndAttributesGetEcom(connection, accessor, transformer, associations, retrieveGlobalRole, retrieveNodeRole);
            processWalletIds(connection, accessor, transformer, associations);


        } catch (CustomException ae) {
            getLogger().error("error getting associations for userId " + userId, ae);
            throw ae;
        } finally {
            accessor.closeConnection(connection);
        }

        return associations;
    }

    /**
     * Assigns a wallet id only to associations that have none, are residential and whose account
     * number length is not 11. For example, a residential association with an empty wallet id and
     * a 10-character account number is updated, while an 11-character one is skipped.
     */
    private void processWalletIds(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, List<CpmCommonAssociation> associations) throws CustomException {

        for (CpmCommonAssociation association : associations) {

            // The conditions are checked in this order, so isResidential and the account number
            // are read only for associations without a wallet id.
            if (StringUtils.isEmpty(association.getWalletId())) {

                if (association.isResidential()) {

                    if (association.getAccountNumber().length() != 11) {
                        setWalletId(connection, accessor, transformer, association);
                    }
                }
            }
        }
    }

    /**
     * Writes the association's own id as its wallet id in the database, then mirrors that on the
     * object.
     */
    private void setWalletId(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, CpmCommonAssociation association) throws CustomException {

        PreparedStatement preparedStatement = accessor.setWalletId(connection);
        transformer.populateSetWalletIdStatement(preparedStatement, association.getId());

        int updateCount = accessor.executeUpdate(preparedStatement);

        // The in-memory wallet id changes only when at least one row was updated, so the object
        // matches the stored state.
        if (updateCount > 0) {
            association.setWalletId(association.getId());
        }

        accessor.closePreparedStatement(preparedStatement);
    }

    /**
     * Opens a connection and loads associations for the account with attributes and global roles.
     * Wallet ids are not processed on this path.
     */
    public List<CpmCommonAssociation>getAssociationsForAccountNumber(String accountNumber) throws CustomException {

        RetrievalAccessor accessor = new RetrievalAccessor();
        Connection connection = null;
        List<CpmCommonAssociation> associations = new ArrayList<CpmCommonAssociation>();

        try {
            connection = accessor.getConnection(true);
            associations = getAssociationsForAccountNumber(connection, accountNumber, true);
        } catch (CustomException ae) {
            getLogger().error("error getting associations for accountNumber " + accountNumber, ae);
            throw ae;
        } finally {
            accessor.closeConnection(connection);
        }

        return associations;
    }

    /**
     * Uses the caller's connection and does not close it. With getAllDetails true, each
     * association gets its attributes and global roles only (global true, node false).
     */
    public List<CpmCommonAssociation> getAssociationsForAccountNumber(Connection connection, String accountNumber, boolean getAllDetails) throws CustomException {

        getLogger().trace("Starting getAssociationsForAccountNumber with " + accountNumber);
        RetrievalAccessor accessor = new RetrievalAccessor();
        RetrievalTransformer transformer = new RetrievalTransformer();
        PreparedStatement preparedStatement = null;
        List<CpmCommonAssociation> associations = new ArrayList<CpmCommonAssociation>();

        try {
            preparedStatement = accessor.getAssociationsForAccountNumberStatement(connection);
            transformer.populateStatementByAccountNumber(preparedStatement, accountNumber);
            ResultSet rs = accessor.executeQuery(preparedStatement);
            associations = transformer.getAssociationList(rs);
            accessor.closePreparedStatement(preparedStatement);

            // With getAllDetails false the associations come back without attributes or roles.
            if (getAllDetails) {
                loadRolesAndAttributes(connection, accessor, transformer, associations, true, false);
            }

        } catch (CustomException ae) {
            getLogger().error("error getting associations for accountNumber " + accountNumber, ae);
            throw ae;
        }

        return associations;
    }

    /**
     * Opens a connection for the status-filtered account lookup and always requests full details.
     */
    public List<CpmCommonAssociation> getAssociationsForAccountNumberAndStatus(String accountNumber, String status) throws CustomException {

        RetrievalAccessor accessor = new RetrievalAccessor();
        Connection connection = null;
        List<CpmCommonAssociation> associations = new ArrayList<CpmCommonAssociation>();

        try {
            connection = accessor.getConnection(true);
            associations = getAssociationsForAccountNumberAndStatus(connection, accountNumber, status, true);
        } catch (CustomException ae) {
            getLogger().error("error getting associations for accountNumber " + accountNumber, ae);
            throw ae;
        } finally {
            accessor.closeConnection(connection);
        }

        return associations;
    }

    /**
     * Status-filtered counterpart of getAssociationsForAccountNumber. It also loads global roles
     * only when getAllDetails is true.
     */
    private List<CpmCommonAssociation> getAssociationsForAccountNumberAndStatus(Connection connection, String accountNumber, String status, boolean getAllDetails) throws CustomException {

        getLogger().trace("Starting getAssociationsForAccountNumberAndStatus with " + accountNumber + " and status " + status);
        RetrievalAccessor accessor = new RetrievalAccessor();
        RetrievalTransformer transformer = new RetrievalTransformer();
        PreparedStatement preparedStatement = null;
        List<CpmCommonAssociation> associations = new ArrayList<CpmCommonAssociation>();

        try {
            preparedStatement = accessor.getAssociationsForAccountNumberAndStatusStatement(connection);
            transformer.populateStatementByAccountNumberAndStatus(preparedStatement, accountNumber, status);
            ResultSet rs = accessor.executeQuery(preparedStatement);
            associations = transformer.getAssociationList(rs);
            accessor.closePreparedStatement(preparedStatement);

            if (getAllDetails) {
                loadRolesAndAttributes(connection, accessor, transformer, associations, true, false);
            }

        } catch (CustomException ae) {
            getLogger().error("error getting associations for accountNumber " + accountNumber, ae);
            throw ae;
        }

        return associations;
    }

    /**
     * Loads attributes first and then roles for one association, both keyed by the association id.
     */
    private void loadRolesAndAttributes(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, CpmCommonAssociation association, boolean retrieveGlobalRole, boolean retrieveNodeRole) throws CustomException {

        association.setAttributes(getAssociationAttributes(connection, accessor, transformer, association.getId()));
        association.setRoles(getRoles(connection, accessor, transformer, association.getId(), retrieveGlobalRole, retrieveNodeRole));
    }

    /**
     * Like loadRolesAndAttributes, but attributes come from the order-detail path.
     */
    private void loadRolesAndAttributesForEcom(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, CpmCommonAssociation association, boolean retrieveGlobalRole, boolean retrieveNodeRole) throws CustomException {

        association.setAttributes(getAssociationAttributesForEcom(connection, accessor, transformer, association.getId()));
        association.setRoles(getRoles(connection, accessor, transformer, association.getId(), retrieveGlobalRole, retrieveNodeRole));
    }

    /**
     * Applies the single-association loader to each element in list order. An empty list runs no
     * queries.
     */
    private void loadRolesAndAttributes(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, List<CpmCommonAssociation> associations, boolean retrieveGlobalRole, boolean retrieveNodeRole) throws CustomException {

        for (CpmCommonAssociation association : associations) {

            loadRolesAndAttributes(connection, accessor, transformer, association, retrieveGlobalRole, retrieveNodeRole);
        }
    }

    /**
     * List form of the ecom loader, one call per association.
     */
    private void loadRolesAndAttributesGetEcom(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, List<CpmCommonAssociation> associations, boolean retrieveGlobalRole, boolean retrieveNodeRole) throws CustomException {

        for (CpmCommonAssociation association : associations) {

            loadRolesAndAttributesForEcom(connection, accessor, transformer, association, retrieveGlobalRole, retrieveNodeRole);
        }
    }

    /**
     * Binds the association id to the attribute statement and lets getAttributes run it, then
     * closes the statement here.
     */
    private List<CpmCommonAttribute> getAssociationAttributes(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, String associationId) throws CustomException {

        PreparedStatement preparedStatement = accessor.getAttributesForAssociation(connection);
        transformer.populateStatementById(preparedStatement, associationId);
        List<CpmCommonAttribute> attributes = getAttributes(connection, preparedStatement, accessor, transformer);
        accessor.closePreparedStatement(preparedStatement);

        return attributes;
    }

    /**
     * Binds the attribute statement first, then runs the separate order-number query, and only
     * then executes the attribute statement with that detail.
     */
    private List<CpmCommonAttribute> getAssociationAttributesForEcom(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, String associationId) throws CustomException {

        PreparedStatement preparedStatement = accessor.getAttributesForAssociation(connection);
        transformer.populateStatementById(preparedStatement, associationId);
        // The same association id is used as the profile id for the order-number lookup.
        GetMultipleOrderDetailForUser orderDetail = getOrderNumberForAccount(connection, accessor, transformer, associationId);
        System.out.println("Reached 746" + orderDetail);
        List<CpmCommonAttribute> attributes = getAttributes1(connection, preparedStatement, accessor, transformer, orderDetail);
        accessor.closePreparedStatement(preparedStatement);

        return attributes;
    }

    /**
     * Chooses the role query from the two flags, binds the profile id, turns the rows into role
     * stubs and expands each stub into a full role.
     */
    private List<CpmCommonRole> getRoles(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, String profileId, boolean getGlobalRoles, boolean getNodeRoles) throws CustomException {

        getLogger().trace("Starting getRoles for profile " + profileId + ", getGlobalRoles=" + getGlobalRoles + ", getNodeRoles=" + getNodeRoles);
        PreparedStatement roleStatement = null;

        // Both flags true and both flags false choose the same all-roles statement. Only a single
        // true flag narrows the query.
        if (getGlobalRoles && getNodeRoles) {
            roleStatement = accessor.getAllRolesStatement(connection);
        } else if (getGlobalRoles) {
            roleStatement = accessor.getGlobalRolesStatement(connection);
        } else if (getNodeRoles) {
            roleStatement = accessor.getNodeRolesStatement(connection);
        } else {
            // Neither flag set: falls back to all roles rather than returning no roles.
            roleStatement = accessor.getAllRolesStatement(connection);
        }

        transformer.populateStatementById(roleStatement, profileId);
        List<CpmCommonRoleStub> roleStubs = transformer.getRoleStubList(accessor.executeQuery(roleStatement), profileId);
        accessor.closePreparedStatement(roleStatement);
        List<CpmCommonRole> roles = getRolesForAppRoleIds(connection,
                accessor, transformer, roleStubs);
        getLogger().trace("finished creating the list of roles");

        return roles;
    }

    /**
     * Prepares one statement and reuses it for every stub, rebinding the app role id each time, so
     * the number of role queries equals the number of stubs. The roles keep the stubs' order.
     */
    private List<CpmCommonRole> getRolesForAppRoleIds(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, List<CpmCommonRoleStub> roleStubs) throws CustomException {

        List<CpmCommonRole> roles = new ArrayList<CpmCommonRole>();
        getLogger().trace("Starting getRolesForAppRoleIds");
        PreparedStatement roleSubStatement = accessor.getRolesForAppRoleIdsStatement(connection);

        // An empty stub list skips the loop; the statement is still prepared and closed, and the
        // result is an empty list.
        for (CpmCommonRoleStub roleStub : roleStubs) {
            getLogger().trace("processing for " + roleStub);
            transformer.populateStatementById(roleSubStatement,
                    roleStub.getAppRoleId());
            ResultSet subResults = accessor.executeQuery(roleSubStatement);
            CpmCommonRole role = transformer.getRole(subResults, roleStub);
            getLogger().trace("role inflated as " + role);
            roles.add(role);
        }
        // Closed once, after the loop, because each pass reuses the same statement.
        accessor.closePreparedStatement(roleSubStatement);

        return roles;
    }

    /**
     * Reads the child ids, then loads each child through getAssociation with global roles only.
     * Each getAssociation call opens and closes its own connection.
     */
    public List<CpmCommonAssociation> getChildAssociations(String associationId) throws CustomException {

        getLogger().trace("Starting getChildAssociations with " + associationId);
        RetrievalAccessor accessor = new RetrievalAccessor();
        RetrievalTransformer transformer = new RetrievalTransformer();
        Connection connection = null;
        List<CpmCommonAssociation> children = new ArrayList<CpmCommonAssociation>();

        try {
            connection = accessor.getConnection(true);

            for (String childId : getChildAssociationIds(connection, accessor, transformer, associationId)) {
                // getAssociation does not use this connection, so it does not matter that
                // getChildAssociationIds has already handed the connection to closeConnection.
                children.add(getAssociation(childId, true, false));
            }

        } catch (CustomException ae) {
            getLogger().error("error getting children for associationId " + associationId, ae);
            throw ae;
        } finally {
            accessor.closeConnection(connection);
        }

        return children;
    }

    /**
     * Returns one string per row of the child query for the parent id. The finally block passes
     * the given connection to closeConnection.
     */
    private List<String> getChildAssociationIds(Connection connection, RetrievalAccessor accessor, RetrievalTransformer transformer, String associationId) throws CustomException {

        getLogger().trace("Starting getChildAssociationIds with " + associationId);
        PreparedStatement preparedStatement = null;
        List<String> childrenIds = new ArrayList<String>();

        try {
            preparedStatement = accessor.getChildAssociationsStatement(connection);
            transformer.populateStatementById(preparedStatement, associationId);
            ResultSet rs = accessor.executeQuery(preparedStatement);
            childrenIds = transformer.getStringList(rs);
            accessor.closePreparedStatement(preparedStatement);
        } catch (CustomException ae) {
            getLogger().error("error getting associations for associationId " + associationId, ae);
            throw ae;
        } finally {
            accessor.closeConnection(connection);
        }

        return childrenIds;
    }

    /**
     * Loads one association by id on its own connection, with attributes and the roles chosen by
     * the two flags.
     */
    public CpmCommonAssociation getAssociation(String associationId, boolean retrieveGlobalRole, boolean retrieveNodeRole)  throws CustomException {

        getLogger().trace("Starting getAssociation with " + associationId);
        RetrievalAccessor accessor = new RetrievalAccessor();
        RetrievalTransformer transformer = new RetrievalTransformer();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        CpmCommonAssociation association;

        try {
            connection = accessor.getConnection(true);
            preparedStatement = accessor.getAssociationStatement(connection);
            transformer.populateStatementById(preparedStatement, associationId);
            association = transformer.getAssociation(accessor.executeQuery(preparedStatement));
            // Roles and attributes are loaded before the association statement is closed, so that
            // statement stays open during the extra queries.
            loadRolesAndAttributes(connection, accessor, transformer, association, retrieveGlobalRole, retrieveNodeRole);
            accessor.closePreparedStatement(preparedStatement);
        } catch (CustomException ae) {
            getLogger().error("error getting associations for associationId " + associationId, ae);
            throw ae;
        } finally {
            accessor.closeConnection(connection);
        }

        return association;
    }
    
    /**
     * Builds one DeleteProfUtil per row for the user id. Each row reads creation date, order
     * number and account number from columns 1, 2 and 3, and the deletion date is the current time
     * from getDate.
     */
    public List<DeleteProfUtil> getProfForId(Connection connection, RetrievalAccessor accessor,RetrievalTransformer transformer, String userId) throws CustomException, SQLException {
        getLogger().trace(" Profile with Id " + userId);
		PreparedStatement preparedStatement;
		ResultSet rs;
		List<DeleteProfUtil> list=new ArrayList<>();
		try {
			preparedStatement = accessor.getProfDetails(connection);
			transformer.populateStatementForProf(preparedStatement, userId);
			rs = accessor.executeQuery(preparedStatement);
			// Each row calls getDate on its own, so rows read across a second boundary can get
			// different deletion dates.
			while(rs.next()) {
				DeleteProfUtil r=new DeleteProfUtil();
				String delDate=getDate();
				String crDate=rs.getString(1);
				String OrdNum=rs.getString(2);
				String AccNum=rs.getString(3);
				// The user id must be numeric; for example "abc" makes Long.valueOf throw
				// NumberFormatException, which the CustomException catch below does not handle.
				r.setUserId(Long.valueOf(userId));
				r.setOrdNum(OrdNum);
				r.setAccNum(AccNum);
				r.setCrDate(crDate);
				r.setDelDate(delDate);
				list.add(r);
			}
			accessor.closePreparedStatement(preparedStatement);
		} catch (CustomException ae) {
			getLogger().error("error getting Prof for userId " + userId, ae);
			throw ae;
		} finally {
			accessor.closeConnection(connection);
		}

		return list;
	}
    
    /**
     * Inserts one deletion record with the five values, bound by the transformer. The connection
     * is taken before the try block, so a failure to connect is thrown with nothing to close.
     */
    public void insertIntoDelOrdRec(String orderNumber,Long userId, String accountNumber, Date deleteDate, Date createDate) throws CustomException {
		RetrievalAccessor accessor = new RetrievalAccessor();
		Connection connection = null;
		connection = accessor.getConnection(true);
		RetrievalTransformer transformer = new RetrievalTransformer();
		int res;
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = accessor.insertIntoDeleteOrderRec(connection);
			transformer.populateDelRecStatement(preparedStatement, orderNumber, userId,accountNumber, deleteDate, createDate);
			res = accessor.executeUpdate(preparedStatement);
			System.out.println("Count is : " + res);
		} finally {
			accessor.closePreparedStatement(preparedStatement);
			accessor.closeConnection(connection);
		}
	}

	/**
	 * Like getProfForId, but the columns come in a different order: order number, account number,
	 * then creation date (1, 2, 3). Any change to the query must keep this mapping.
	 */
	public List<DeleteProfUtil> getCustOrd(String userId) throws CustomException, SQLException    {
		RetrievalAccessor accessor = new RetrievalAccessor();
		Connection connection = null;
		connection = accessor.getConnection(true);
		RetrievalTransformer transformer = new RetrievalTransformer();
		getLogger().trace(" Profile with Id " + userId);
		PreparedStatement preparedStatement;
		ResultSet rs;
		List<DeleteProfUtil> list=new ArrayList<>();
		
		try {
			preparedStatement = accessor.getCustOrdDet(connection);
			transformer.populateStatement(preparedStatement, userId);
			rs = accessor.executeQuery(preparedStatement);
			while(rs.next()) {
				DeleteProfUtil r=new DeleteProfUtil();
				String delDate=getDate();
				// Column order differs from getProfForId, where the creation date is column 1.
				String OrdNum=rs.getString(1);
				String AccNum=rs.getString(2);
				String crDate=rs.getString(3);
				r.setUserId(Long.valueOf(userId));
				r.setOrdNum(OrdNum);
				r.setAccNum(AccNum);
				r.setCrDate(crDate);
				r.setDelDate(delDate);
				list.add(r);
			}
			accessor.closePreparedStatement(preparedStatement);
		} catch (CustomException ae) {
			getLogger().error("error getting Prof for userId " + userId, ae);
			throw ae;
		} finally {
			accessor.closeConnection(connection);
		}

		return list;
	}
    
    /**
     * Formats the current local time with the pattern yyyy-MM-dd HH:mm:ss, giving a 19-character
     * string on a 24-hour clock. A new SimpleDateFormat is made each call, so no formatter is
     * shared between threads.
     */
    public String getDate() {
        java.util.Date date = Calendar.getInstance().getTime();  
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        String crDate = dateFormat.format(date);
		return crDate;

	}

	/**
	 * Finds order details for a customer profile in up to three queries: the profile row gives
	 * account number and user id, a user attribute named by ATTRIB_NM marks the profile primary
	 * and gives order data, and otherwise the customer order table is read. Missing rows give
	 * partial results instead of errors.
	 */
	public DeleteProfUtil getCustomerOrderDetailsByCustomerProfileId(String custProfileId) throws CustomException {
		RetrievalAccessor accessor = new RetrievalAccessor();
		Connection connection = null;
		connection = accessor.getConnection(true);
		RetrievalTransformer transformer = new RetrievalTransformer();
		getLogger().trace("Customer ProfileId : " + custProfileId);
		DeleteProfUtil orderDetails = new DeleteProfUtil();
		PreparedStatement preparedStatement = null;
		ResultSet rst1, rst2;
		// Primary defaults to false before any query runs. Every early return below therefore
		// reports a non-primary profile.
		orderDetails.setPrimary(false);
		try {

			getLogger().info("Fetching account number and userId from customerProfile by customerProfileId "
					+ custProfileId);
			// The association statement is reused here to read the profile row, with the profile
			// id bound by populateStatement.
			preparedStatement = accessor.getAssociationStatement(connection);
			transformer.populateStatement(preparedStatement, custProfileId);
			rst1 = accessor.executeQuery(preparedStatement);
			if (rst1.next()) {
				// Column 3 holds the account number and column 2 the user id. A profile without a
				// user id throws NumberFormatException, caught below, so it is returned with its
				// account number only.
				orderDetails.setAccNum(rst1.getString(3));
				orderDetails.setUserId(Long.valueOf(rst1.getString(2)));
			} else {
				getLogger().warn("No data found in customerprofile table for the provided account number ");
				return orderDetails;
			}
			accessor.closePreparedStatement(preparedStatement);
			// Runs only when a profile row was found, so the user id bound here came from column 2
			// above.
			preparedStatement = accessor.getAuthUserAttribByAttribTypeAndUserId(connection);
			transformer.populateStatement(preparedStatement, orderDetails.getUserId(), ATTRIB_NM, custProfileId);
			rst2 = accessor.executeQuery(preparedStatement);
			if (rst2.next()) {
				// primary profile: order details come from the user attribute record
				orderDetails.setPrimary(true);
				orderDetails.setOrdNum(rst2.getString(4));
				orderDetails.setCrDate(rst2.getString(3));
			} else if (!rst2.next()) {
				// fetch orderNumber data from customerOrder table
				getLogger().info("Fetching orderNumber  from customerOrder by customerProfileId " + custProfileId);
				// The previous statement is closed before its variable is reused, so the finally
				// block closes only the last statement.
				accessor.closePreparedStatement(preparedStatement);
				preparedStatement = accessor.getCustomerOrderDetailsByCustomerProfileId(connection);
				transformer.populateStatement(preparedStatement, custProfileId);
				ResultSet rst3 = accessor.executeQuery(preparedStatement);
				if (rst3.next()) {
					orderDetails.setOrdNum(rst3.getString(1));
					orderDetails.setCrDate(rst3.getString(2));
				} else {
					getLogger().warn("Order number not available for the given account number and userId ");
				}
			}
		} catch (NumberFormatException e) {
			getLogger().warn("No user for customerProfileId " + custProfileId + ": " + e.getMessage());
		} catch (CustomException e) {
			getLogger().error(e.getMessage());
			throw e;
		} catch (Exception e) {
			// Any other failure, such as an SQLException from next or getString, is wrapped in a
			// CustomException with code 99 and the original message.
			getLogger().error(e.getMessage());
			throw new CustomException("99", "Error while performing JDBC functionality - " + e.getMessage());
		} finally {
			accessor.closePreparedStatement(preparedStatement);
			accessor.closeConnection(connection);
		}
		return orderDetails;
	}
	
	/**
	 * Returns the first column of every row of the restricted-email query. On a CustomException or
	 * SQLException the stack trace is printed and whatever was collected so far is returned,
	 * possibly empty.
	 */
	public List<String> getRestrictedEmailAddresses(){
		getLogger().info("Start: getRestrictedEmailAddresses()");
    	RetrievalAccessor accessor = new RetrievalAccessor();
    	List<String> restrictedEmails = new ArrayList<>();
    	Connection connection = null;
		try {
			connection = accessor.getConnection();
			PreparedStatement preparedStatement = accessor.getRestrictedEmailAddresses(connection);
			ResultSet rs = accessor.executeQuery(preparedStatement);
			// Rows keep query order, and duplicate values are kept as they are.
			while(rs.next()) {
				restrictedEmails.add(rs.getString(1));
			}
			getLogger().info("List of Restricted Emails: "+restrictedEmails.toString());
			connection.close();
		} catch (CustomException | SQLException e) {
			e.printStackTrace();
		} finally {
			accessor.closeConnection(connection);
		}
		getLogger().info("End: getRestrictedEmailAddresses()");
		return restrictedEmails;
	}
	
	/**
	 * Returns the first column of the last row read, or null when there is no row or the lookup
	 * fails. Errors are logged and never thrown.
	 */
	public String getCreatedByForLogin(String principalName) {
		getLogger().info("Start: getCreatedByForLogin() for login = "+principalName);
		RetrievalAccessor accessor = new RetrievalAccessor();
		String returnValue = null;
		Connection connection = null;
		try {
			connection = accessor.getConnection();
			PreparedStatement preparedStatement = accessor.getCreatedByForLogin(connection);
			preparedStatement.setString(1, principalName);
			ResultSet rs = accessor.executeQuery(preparedStatement);
			// Each row overwrites the previous value, so with several rows only the last one
			// counts.
			while(rs.next()) {
				returnValue = rs.getString(1);
			}
		} catch (CustomException | SQLException e) {
			getLogger().error("Error:  getCreatedByForLogin failed with message: "+e.getMessage());
			e.printStackTrace();
		}finally {
			accessor.closeConnection(connection);
		}
		getLogger().info("Start: getCreatedByForLogin() for login = "+principalName);
		return returnValue;
	}
	
	/**
	 * Same pattern as getCreatedByForLogin, but the fallback is the fixed text "Auto Created
	 * Profile". That text is returned when no row matches or the lookup fails.
	 */
	public String getCreatedByUserId(String userId) {
		getLogger().info("Start: getCreatedByUserId for userId = "+userId);
		RetrievalAccessor accessor = new RetrievalAccessor();
		// Replaced only when a row is read. A row with an SQL NULL in column 1 replaces it with
		// null.
		String returnValue = "Auto Created Profile";
		Connection connection = null;
		try {
			connection = accessor.getConnection();
			PreparedStatement preparedStatement = accessor.getCreatedByUserId(connection);
			preparedStatement.setString(1, userId);
			ResultSet rs = accessor.executeQuery(preparedStatement);
			while(rs.next()) {
				returnValue = rs.getString(1);
			}
		} catch (CustomException | SQLException e) {
			getLogger().error("Error:  getCreatedByUserId failed with message: "+e.getMessage());
			e.printStackTrace();
		} finally {
			accessor.closeConnection(connection);
		}
		getLogger().info("Start: getCreatedByUserId() for userId = "+userId);
		return returnValue;
	}
	
	/**
	 * Writes one campaign-account row on the caller's connection, which stays open. Failures are
	 * logged with the account number and not thrown, and the statement is closed either way.
	 */
	public void insertAcodMetrics(Connection connection,String accountNumber, String firstName, String lastName, String emailAddress, String fileName, String batchId) {
		RetrievalAccessor accessor = new RetrievalAccessor();
		PreparedStatement preparedStatement = null;
		try {
			// The file name goes to the accessor to build the statement. The five values are then
			// bound in the order account, first name, last name, email, batch id.
			preparedStatement = accessor.insertAcodCampaignAccounts(connection,fileName);
			preparedStatement.setString(1, accountNumber);
			preparedStatement.setString(2, firstName);
			preparedStatement.setString(3, lastName);
			preparedStatement.setString(4, emailAddress);
			preparedStatement.setString(5, batchId);
			accessor.executeQuery(preparedStatement);
		} catch (CustomException | SQLException e) {
			getLogger().error("Error:  insertAcodMetrics failed with message: "+e.getMessage()+" for accountNumber = "+accountNumber);
			e.printStackTrace();
		} finally {
			accessor.closePreparedStatement(preparedStatement);
		}
		
	}
	
	/**
	 * Builds one input object per row from columns 1 to 4, in column order. The file name goes to
	 * the accessor, which builds the statement. Failures are logged and give a possibly partial
	 * list, and the caller's connection stays open.
	 */
	public List<AcodShellProfileInput> getAcodAccountsToCreate(Connection connection, String fileName, int numberToRetrieve) {
		RetrievalAccessor accessor = new RetrievalAccessor();
		List<AcodShellProfileInput> list = new ArrayList<>();
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = accessor.getAcodCampaignAccountsToCreate(connection, fileName);
			ResultSet rs = accessor.executeQuery(preparedStatement);
			while(rs.next()) {
				// Constructor arguments follow column order, so the query's column order must
				// match AcodShellProfileInput's parameter order.
				list.add(new AcodShellProfileInput(rs.getString(1),rs.getString(2),rs.getString(3),rs.getString(4)));
			}
		} catch (CustomException | SQLException e) {
			getLogger().error("Error:  getAcodAccountsToCreate failed with message: "+e.getMessage());
			e.printStackTrace();
		} finally {
			accessor.closePreparedStatement(preparedStatement);
		}
		
		return list;
	}
	
	/**
	 * Updates one account's campaign metrics on the caller's connection. The file name is used to
	 * build the statement, and failures are logged rather than thrown.
	 */
	public void updateAcodMetrics(Connection connection,String accountNumber, String userId, int statusCode, String statusDescription, String purl, String fileName) {
		RetrievalAccessor accessor = new RetrievalAccessor();
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = accessor.updateAcodCampaignMetrics(connection,fileName);
			// Bind order is user id, status code, status description, purl, and account number
			// last. The statement's placeholders must follow this order.
			preparedStatement.setString(1, userId);
			preparedStatement.setInt(2, statusCode);
			preparedStatement.setString(3, statusDescription);
			preparedStatement.setString(4, purl);
			preparedStatement.setString(5, accountNumber);
			accessor.executeQuery(preparedStatement);
			
		} catch (CustomException | SQLException e) {
			getLogger().error("Error:  getAcodAccountsToCreate failed with message: "+e.getMessage());
			e.printStackTrace();
		} finally {
			accessor.closePreparedStatement(preparedStatement);
		}
	}

}
