package com.galnodex.cpm.commoncode.dataaccess.database.accessor;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * This class provides statements for most of the retrieval methods.
 */
public class RetrievalAccessor extends CpmClient {

    /**
     * This is static, so every instance and thread shares it. Each of the three Acod methods
     * overwrites it with the table name it was last given.
     */
    private static String AcodCampaignTableName = null;

    /** Statement that retrieves login from user id */
    private static final String GET_LOGIN_FOR_USER_ID = "SELECT LOGIN_NME FROM AUTH_USER WHERE USER_ID = ?";
    /** Statement that retrieves the user id for a login id */
    private static final String GET_USERID_FOR_LOGIN = "SELECT USER_ID FROM AUTH_USER WHERE LOGIN_NME = ?";
    /** Statement that retrieves a user from the DB with a given user id */
    private static final String GET_USER_FOR_USER_ID = "SELECT USER_ID, LOGIN_NME, FRST_NME, LAST_NME, EMAIL_ADR, USER_STUS_CD, DATETIMECREATED, DATETIMEUPDATED, USER_LAST_ACCS_DTTM FROM AUTH_USER WHERE USER_ID = ?";
    /** Statement that retrieves a user from the DB with a given login id */
    private static final String GET_USER_FOR_LOGIN = "SELECT USER_ID, LOGIN_NME, FRST_NME, LAST_NME, EMAIL_ADR, USER_STUS_CD, DATETIMECREATED, DATETIMEUPDATED, USER_LAST_ACCS_DTTM FROM AUTH_USER WHERE LOGIN_NME = ?";
    /** Statement that retrieves the user id(s) of users with a given email */
    private static final String GET_USERIDS_FOR_EMAIL = "SELECT USER_ID FROM AUTH_USER WHERE EMAIL_ADR = ?";
    /** Statement that retrieves the hints for a user */
    private static final String GET_HINTS_FOR_USER_ID = "SELECT AUTH_USER_HNT_ID, HNT_QSTN_TXT, HNT_ANS_TXT, HNT_STUS_CD FROM AUTH_USER_HNT WHERE USER_ID = ?";
    /** Statement that reterives the groups that a user id is associated with */
    private static final String GET_GROUPS_FOR_USER_ID = "SELECT GRP_NM FROM AUTH_USER_GRP aug, GRP g WHERE USER_ID = ? AND aug.GRP_ID = g.GRP_ID";
    /** Statement that reterives the attributes associated with a user */
    private static final String GET_USER_ATTRIBUTES_FOR_USER_ID = "SELECT ATTRIB_NM, ATTRIB_VALUE_TXT FROM AUTH_USER_ATTRIB WHERE USER_ID = ?";
    /** Statement that reterives the account type attribute of a user */
    private static final String GET_USER_ATTRIBUTES_FOR_ACCOUNT_TYPE = "SELECT ATTRIB_VALUE_TXT FROM AUTH_USER_ATTRIB WHERE USER_ID = ? AND ATTRIB_NM='Account type'";

    /**
     * This reads the same column as GET_CREATEDBY_USER_ID, keyed by login instead of user id.
     */
    private static final String GET_CREATEDBY_FOR_LOGIN = "SELECT CREATEDBYUSERLOGINNAME FROM AUTH_USER WHERE LOGIN_NME = ?";
    /** Statement that retrieves an association */
    private static final String GET_ASSOCIATIONS = "SELECT CUSTOMERPROFILEID, USER_ID, ACCOUNTNUMBER, PHONENUMBER, ORG_ID, STATUS, WALLET_ID FROM CUSTOMERPROFILE";
    /** Statement for CustomerProfileId filter*/
    private static final String FOR_CUSTOMERPROFILEID = " WHERE CUSTOMERPROFILEID = ?";
    /** Statement for UserId filter*/
    private static final String FOR_USER_ID = " WHERE USER_ID = ?";
    /** Statement for Login filter*/
    private static final String FOR_LOGIN = " WHERE USER_ID = (SELECT USER_ID FROM AUTH_USER WHERE LOGIN_NME = ?)";
    /** Statement for Account filter*/
    private static final String FOR_ACCOUNT = " WHERE ACCOUNTNUMBER = ?";
    /** Statement to add by ASSOCIATION_STATUS */
    private static final String AND_BY_ASSOCIATION_STATUS = " AND STATUS = ?";
    /** Order Newest to Oldest */
    private static final String ORDER_NEWEST_TO_OLDEST = " ORDER BY CUSTOMERPROFILEID DESC";
    /** Statement that retrieves an association's attributes */
    private static final String GET_ASSOCIATION_ATTRIBUTES = "SELECT ATTRIB_NM, ATTRIB_VALUE_TXT FROM CUSTOMERPROFILE_ATTRIB WHERE CUSTOMERPROFILEID = ?";
    /** Statement That retrieves an Association id's Children */
    private static final String GET_CHILD_ASSOCIATION_IDS = "SELECT CUSTOMERPROFILEID FROM PROFILEHIERARCHYAPPASSOC WHERE PARENTID = ?";
    /** Statement That retrieves an Associations App Role Ids */
    private static final String SELECT_APP_ROLE_IDS = "SELECT UNIQUE APP_ROLE_ID, HIER_NODE_ID FROM CUST_PRFL_APP_ROLE WHERE CUSTOMERPROFILEID = ?";
    /** Statement That filters only global roles */
    private static final String ROLES_GLOBAL_FILTER = " AND HIER_NODE_ID IS NULL";
    /** Statement That filters only node roles */
    private static final String ROLES_NODE_FILTER = " AND HIER_NODE_ID IS NOT NULL";
    /** Statement That retrieves Roles, Roles for the application, from the App Role Id */
    private static final String SELECT_ROLES_FOR_APP_ROLE_ID = "SELECT UNIQUE APPDOMAIN.APPID, APPDOMAIN.APPLICATIONNAME, ROLEDOMAIN.ROLEID, ROLEDOMAIN.ROLENAME, ROLEDOMAIN.ROLEDESCRIPTION from APP_ROLE, APPDOMAIN, ROLEDOMAIN WHERE APP_ROLE_ID = ? AND APP_ROLE.APPID = APPDOMAIN.APPID AND APP_ROLE.ROLEID = ROLEDOMAIN.ROLEID";

    /**
     * The parameters are the wallet id first, then the profile id that picks the row.
     */
    private static final String SET_WALLET_ID = "UPDATE CUSTOMERPROFILE SET WALLET_ID = ? WHERE CUSTOMERPROFILEID = ?";

    /**
     * COUNT(*) always returns one row; a count of 0 means the login is not listed.
     */
    private static final String GET_MIGRATION_WHITELIST_USER = "SELECT COUNT(*) FROM MIGRATION_WHITELIST WHERE LOGIN = ?";

    /**
     * Only BAID is bound; the database stamps the trigger time.
     */
    private static final String GITHUB_FILE_TRACK = "INSERT INTO GithubFileDataTrack (BAID, DateTimeTriggered) VALUES (?, SYSDATE)";

    /**
     * The statement has sixteen columns but fifteen placeholders, because DATETIMECREATED takes
     * SYSDATE. That makes PHONENUMBER parameter 15, not 16.
     */
    private static final String PREPAID_MIGRATION_RECORD = "INSERT INTO PREPAIDMIGRATIONRECORD (FIRST_NAME, LAST_NAME, EMAIL_ADDRESS, "
            + "ACCOUNT_NUMBER, ACCOUNT_STATUS, PROFILE_STATUS, STATUS_MESSAGE, USER_NAME, USER_ID, QUICKCONNECTRESPONSE, "
            + "CDSRESPONSE, PROFILECREATED, CLEARTRUSTUPDATED, PROFILEDISASSOCIATED, DATETIMECREATED, PHONENUMBER) "
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, SYSDATE, ?)";

    /**
     * This takes no parameters and returns one row per matching key.
     */
    private static final String GET_GITHUB_TOKEN = "select VALUENAME from GITHUBPROPERTYFILE where KEYNAME='PERSONAL_ACCESS_TOKEN'";

    /**
     * No column list is given, so the three values fill the table's columns in their declared
     * order: the fixed key, the bound value, then the time.
     */
    private static final String INSERT_GITHUB_FETCH_FALLOUT = "insert into GITHUBPROPERTYFILE values('GITHUB_FALLOUT', ?, SYSDATE)";

    /**
     * The column order matches GET_MULTIPLE_ORDER_NUMBER_FOR_ACCOUNT except for the fourth column.
     * Here it is ENCRYPTEDURL; there it is ppiIndicator. Readers that go by position must follow
     * the statement they ran.
     */
    private static final String GET_MULTIPLE_ORDER_NUMBER_FOR_USER = "SELECT OrderCountSequence, ORDERNUMBER, ACCOUNTTYPE, "
            + "ENCRYPTEDURL, SFSCNOTIFY FROM CUSTOMERORDER WHERE USERID = ?";
    private static final String GET_MULTIPLE_ORDER_NUMBER_FOR_ACCOUNT = "SELECT OrderCountSequence, ORDERNUMBER, ACCOUNTTYPE, ppiIndicator, SFSCNOTIFY FROM customerorder WHERE CUSTOMERPROFILEID = ?";

    /**
     * Both dates are bound by the caller rather than taken from SYSDATE.
     */
    private static final String INSERT_DELETE_ORDER_RECORD = "INSERT INTO DELETEORDERRECORD "
            + "(ORDERNUMBER,USERID,ACCOUNTNUMBER,DELETEDATE,CREATEDATE) VALUES (?, ?, ?, ?, ?)";
    /**
     * The comma join acts as an inner join, so orders with no matching CUSTOMERPROFILE row are
     * left out.
     */
    private static final String GET_CUSTORD_DET = "SELECT CUSTOMERORDER.ORDERNUMBER,CUSTOMERPROFILE.ACCOUNTNUMBER,"
            + "CUSTOMERORDER.DATETIMECREATED FROM CUSTOMERORDER,CUSTOMERPROFILE WHERE "
            + "CUSTOMERORDER.CUSTOMERPROFILEID=CUSTOMERPROFILE.CUSTOMERPROFILEID AND CUSTOMERORDER.USERID = ?";

    /**
     * Each scalar subquery selects from DUAL, so this always returns exactly one row. A value that
     * has no match comes back as a null column. All three placeholders take the same user id.
     * Because LIKE 'Ord%' and LIKE 'Cust%' match any attribute name with that prefix, a user with
     * two 'Ord…' attributes makes a subquery return more than one row, and the database rejects
     * the whole statement.
     */
    private static final String GET_DETAILS_FOR_PROF = "SELECT(SELECT DATETIMECREATED FROM AUTH_USER_ATTRIB WHERE  ATTRIB_NM LIKE 'Ord%' and USER_ID=?)"
            + "DATETIMECREATED,(SELECT ATTRIB_VALUE_TXT FROM AUTH_USER_ATTRIB WHERE ATTRIB_NM LIKE 'Ord%' AND USER_ID=?)"
            + " ORDERNUMBER,(SELECT CUSTOMERPROFILE.ACCOUNTNUMBER FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID IN "
            + "(SELECT ATTRIB_VALUE_TXT FROM AUTH_USER_ATTRIB WHERE ATTRIB_NM LIKE 'Cust%' AND USER_ID=?))"
            + "ACCOUNTNUMBER FROM DUAL";

    /**
     * There is no ORDER BY, so rows for one profile come back in no set order.
     */
    private static final String GET_ORDER_DETAILS_BY_CUSTOMERPROFILE_ID = "SELECT  ORDERNUMBER,DATETIMECREATED FROM customerorder WHERE CUSTOMERPROFILEID = ?";

    /**
     * Derived table a is cross-joined with b, so the rows returned are |a| × |b|. For example, 2
     * matching attribute rows and 1 'OrderNumber' row give 2 rows. A user with no 'OrderNumber'
     * attribute gets no rows even when a matches. The parameters are user id, attribute name,
     * attribute value, then the user id again.
     */
    private static final String GET_AUTH_USER_ATTRIB_BY_USER_ID_AND_ATTRIB_AND_VALUE = "select *  "
            + "from  (SELECT AUTH_USER_ATTRIB_ID,ATTRIB_VALUE_TXT,DATETIMECREATED from AUTH_USER_ATTRIB where user_id=? "
            + "and ATTRIB_NM=? and ATTRIB_VALUE_TXT=?) a, "
            + "(SELECT ATTRIB_VALUE_TXT   from AUTH_USER_ATTRIB where user_id=? and ATTRIB_NM='OrderNumber'  ) b";
    /**
     * The database sets DATETIME_CREATED, so STATUS is parameter 5.
     */
    private static final String INSERT_AZURE_FALLOUTS_DATA = "INSERT INTO AZURE_SERVICE_FALLOUT_DATA "
            + "(SERVICE_NAME,LOGIN, REQUEST_DETAILS, EXCEPTION_RESPONSE, DATETIME_CREATED, STATUS) "
            + " VALUES (?,?,?,?,SYSDATE,?) ";

    private static final String GET_AZURE_REPROCESS_DATA = "select userid from AZUREREPROCESS where AZURE_UPDATE_FLAG is null";
    /**
     * Setting the flag to 'Y' takes these rows out of the result of GET_AZURE_REPROCESS_DATA,
     * which reads only rows where the flag is null.
     */
    private static final String UPDATE_AZURE_REPROCESS_DATA = "update AZUREREPROCESS set AZURE_UPDATE_FLAG='Y' where USERID in (";

    /**
     * This takes no parameters and selects every column, so readers that go by position depend on
     * the table's column layout.
     */
    private static final String GET_RESTRICTED_EMAIL = "SELECT * FROM RESTRICTEDEMAILADDRESS ";
    private static final String GET_CREATEDBY_USER_ID = "SELECT CREATEDBYUSERLOGINNAME FROM AUTH_USER WHERE user_id = ?";

    /**
     * The table name is spliced between the two parts. The trailing space here and the "(" that
     * opens part 2 give "INSERT INTO name(AccountNumber, ...". Five values are bound, and the
     * database sets creation_time.
     */
    private static final String INSERT_ACOD_CAMPAIGN_ACCOUNTS1 = "INSERT INTO ";

    private static final String INSERT_ACOD_CAMPAIGN_ACCOUNTS2 = "(AccountNumber, FirstName, LastName, EmailAdr, creation_time, batchid) VALUES (?,?,?,?,SYSDATE,?) ";

    /**
     * The table name goes between part 1, which ends in "FROM ", and part 2, which starts with "
     * WHERE". Only rows with a null STATUSCODE are returned.
     */
    private static final String GET_ACOD_CAMPAIGN_ACCOUNTS_TO_CREATE1 = "SELECT ACCOUNTNUMBER,FIRSTNAME,LASTNAME,EMAILADR FROM ";
    private static final String GET_ACOD_CAMPAIGN_ACCOUNTS_TO_CREATE2 = " WHERE STATUSCODE is null";

    private static final String UPDATE_ACOD_CAMPAIGN_ACCOUNT1 = "UPDATE ";
    /**
     * Once a row is updated with a non-null STATUSCODE, GET_ACOD_CAMPAIGN_ACCOUNTS_TO_CREATE no
     * longer returns it. The parameters are user id, status code, description, PURL, then account
     * number.
     */
    private static final String UPDATE_ACOD_CAMPAIGN_ACCOUNT2 = " SET USERID = ?,LAST_UPDATE_TIME = SYSDATE , STATUSCODE = ?, STATUSDESCRIPTION = ?,  PURL = ? WHERE ACCOUNTNUMBER = ?";

    /**
     * ROWNUM <= ? caps each batch. A value of 50 returns at most 50 pending rows in no defined
     * order. Rows stay pending until UPDATE_SBG_MIGRATION_DATA sets IS_SUCCESS. If that column is
     * written back as null, the same row comes back in the next batch.
     */
    private static final String GET_SBG_MIGRATION_DATA = "select PRINCIPAL_NAME, FIRST_NAME, LAST_NAME, EMAIL_ADDRESS, "
            + "ACCOUNT_ID,WALLET_ID from SBG_MIGRATION where IS_SUCCESS is null and ROWNUM<= ?";

    /**
     * The parameters are success flag, user id, response message, then the account id that picks
     * the row.
     */
    private static final String UPDATE_SBG_MIGRATION_DATA = "update SBG_MIGRATION set IS_SUCCESS=?, USERID=?, RESPONSE_MESSAGE=? where ACCOUNT_ID=?";

    /**
     * This statement retrieves a user's order creation date, order number and account number
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving a user's order details
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getProfDetails(Connection conn) throws CustomException {
        return getStatement(conn, GET_DETAILS_FOR_PROF);
    }

    /**
     * The five parameters are bound in the column order of INSERT_DELETE_ORDER_RECORD.
     */
    public PreparedStatement insertIntoDeleteOrderRec(Connection conn) throws CustomException {
        return getStatement(conn, INSERT_DELETE_ORDER_RECORD);
    }

    /**
     * This statement retrieves a user's customer orders with their account numbers
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving a user's customer orders
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getCustOrdDet(Connection conn) throws CustomException {
        return getStatement(conn, GET_CUSTORD_DET);
    }

    /**
     * This statement retrieves a login id for a user id
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving a login id for a user id
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getLoginForUserIdStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_LOGIN_FOR_USER_ID);
    }

    /**
     * This statement retrieves a user id for a login id
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving a user id
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getGetUserIdForLoginStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_USERID_FOR_LOGIN);
    }

    /**
     * This statement is used for retrieving a user from the database based on their user id
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving a user from the database based on their user id
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getUserForUserIdStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_USER_FOR_USER_ID);
    }

    /**
     * This statement is used for retrieving a user from the database based on their login id
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving a user from the database based on their login id
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getUserForLoginStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_USER_FOR_LOGIN);
    }

    /**
     * This statement is used for retrieving user ids from the database based on their email
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving user ids from the database based on their email
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getUserIdsForEmailStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_USERIDS_FOR_EMAIL);
    }

    /**
     * This statement is used for retrieving the hints for a particular user from the database
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving the hints for a particular user from the database
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getHintsForUser(Connection conn) throws CustomException {
        return getStatement(conn, GET_HINTS_FOR_USER_ID);
    }

    /**
     * This statement is used for finding which groups a user belongs to
     *
     * @param conn the connection on which to build this statement
     * @return the statement for finding which groups a user belongs to
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getGroupsForUser(Connection conn) throws CustomException {
        return getStatement(conn, GET_GROUPS_FOR_USER_ID);
    }

    /**
     * This statement is used for finding the attributes assigned to a user
     *
     * @param conn the connection on which to build this statement
     * @return the statement for finding the attributes assigned to a user
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getAttributesForUser(Connection conn) throws CustomException {
        return getStatement(conn, GET_USER_ATTRIBUTES_FOR_USER_ID);
    }

    /**
     * This statement is used for finding the account type attribute assigned to a user
     *
     * @param conn the connection on which to build this statement
     * @return the statement for finding the account type attribute assigned to a user
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getAttributeForAccountType(Connection conn) throws CustomException {
        return getStatement(conn, GET_USER_ATTRIBUTES_FOR_ACCOUNT_TYPE);
    }

    /**
     * This statement is used for retrieving an association
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving an association
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getAssociationStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_ASSOCIATIONS + FOR_CUSTOMERPROFILEID);
    }

    /**
     * This statement is used for retrieving an association
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving an association
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getAssociationsForLoginStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_ASSOCIATIONS + FOR_LOGIN + ORDER_NEWEST_TO_OLDEST);
    }

    /**
     * This statement is used for retrieving an association
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving an association
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getAssociationsForUserIdStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_ASSOCIATIONS + FOR_USER_ID + ORDER_NEWEST_TO_OLDEST);
    }

    /**
     * This statement is used for retrieving an association
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving an association
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getAssociationsForUserIdAndStatusStatement(Connection conn) throws CustomException {
        // The parameters are the user id, then the status.
        return getStatement(conn, GET_ASSOCIATIONS + FOR_USER_ID + AND_BY_ASSOCIATION_STATUS + ORDER_NEWEST_TO_OLDEST);
    }

    /**
     * This statement is used for retrieving an association
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving an association
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getAssociationsForAccountNumberStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_ASSOCIATIONS + FOR_ACCOUNT);
    }

    /**
     * This statement is used for retrieving an association
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving an association
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getAssociationsForAccountNumberAndStatusStatement(Connection conn) throws CustomException {
        // The parameters are the account number, then the status.
        return getStatement(conn, GET_ASSOCIATIONS + FOR_ACCOUNT + AND_BY_ASSOCIATION_STATUS);
    }

    /**
     * This statement is used for retrieving an association's child ids
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving an association's child ids
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getChildAssociationsStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_CHILD_ASSOCIATION_IDS);
    }

    /**
     * This statement is used for finding the attributes associated with an association
     *
     * @param conn the connection on which to build this statement
     * @return the statement for finding the attributes associated with an association
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getAttributesForAssociation(Connection conn) throws CustomException {
        return getStatement(conn, GET_ASSOCIATION_ATTRIBUTES);
    }

    /**
     * This statement is used for retrieving the app role ids for an association
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving the app role ids for an association
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getAllRolesStatement(Connection conn) throws CustomException {
        return getStatement(conn, SELECT_APP_ROLE_IDS);
    }

    /**
     * This statement is used for retrieving the app role ids for an association
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving the app role ids for an association
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getGlobalRolesStatement(Connection conn) throws CustomException {
        // This returns only roles with no hierarchy node.
        return getStatement(conn, SELECT_APP_ROLE_IDS + ROLES_GLOBAL_FILTER);
    }

    /**
     * This statement is used for retrieving the app role ids for an association
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving the app role ids for an association
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getNodeRolesStatement(Connection conn) throws CustomException {
        // This returns only roles tied to a hierarchy node.
        return getStatement(conn, SELECT_APP_ROLE_IDS + ROLES_NODE_FILTER);
    }

    /**
     * This statement is used for retrieving roles from a set of app role ids
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving roles from a set of app role ids
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getRolesForAppRoleIdsStatement(Connection conn) throws CustomException {
        return getStatement(conn, SELECT_ROLES_FOR_APP_ROLE_ID);
    }

    public PreparedStatement setWalletId(Connection conn) throws CustomException {
        return getStatement(conn, SET_WALLET_ID);
    }

    public PreparedStatement getWhiteListLogin(Connection conn) throws CustomException {
        return getStatement(conn, GET_MIGRATION_WHITELIST_USER);
    }

    public PreparedStatement prepaidMigrationRecord(Connection conn) throws CustomException {
        return getStatement(conn, PREPAID_MIGRATION_RECORD);
    }

    public PreparedStatement giHubFileTrack(Connection conn) throws CustomException {
        return getStatement(conn, GITHUB_FILE_TRACK);
    }

    public PreparedStatement getGihubToken(Connection conn) throws CustomException {
        return getStatement(conn, GET_GITHUB_TOKEN);
    }

    public PreparedStatement insertGithubFallout(Connection conn) throws CustomException {
        return getStatement(conn, INSERT_GITHUB_FETCH_FALLOUT);
    }

    public PreparedStatement GetMultipleOrderNumberForAccount(Connection conn) throws CustomException {
        return getStatement(conn, GET_MULTIPLE_ORDER_NUMBER_FOR_ACCOUNT);
    }


    public PreparedStatement getCustomerOrderDetailsByCustomerProfileId(Connection conn) throws CustomException {
        return getStatement(conn, GET_ORDER_DETAILS_BY_CUSTOMERPROFILE_ID);
    }

    public PreparedStatement getAuthUserAttribByAttribTypeAndUserId(Connection conn) throws CustomException {
        return getStatement(conn, GET_AUTH_USER_ATTRIB_BY_USER_ID_AND_ATTRIB_AND_VALUE);
    }

    public PreparedStatement getInsertFalloutDataStatement(Connection conn) throws CustomException {
        return getStatement(conn, INSERT_AZURE_FALLOUTS_DATA);
    }

    public PreparedStatement getAzureReprocessDataStatement(Connection conn) throws CustomException {
        return getStatement(conn, GET_AZURE_REPROCESS_DATA);
    }

    // userIds is placed as given inside the IN (...) clause
    public PreparedStatement updateAzureReprocessDataStatement(Connection conn, String userIds)
            throws CustomException {
        // The list must hold at least one id, since the closing parenthesis is added here and
        // nothing fills an empty IN clause.
        return getStatement(conn, UPDATE_AZURE_REPROCESS_DATA + userIds + ")");
    }

    public PreparedStatement getRestrictedEmailAddresses(Connection conn) throws CustomException {
        return getStatement(conn, GET_RESTRICTED_EMAIL);
    }


    /**
     * This statement retrieves a user's created by login name
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving a user's created by login name
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getCreatedByForLogin(Connection conn) throws CustomException {
        return getStatement(conn, GET_CREATEDBY_FOR_LOGIN);
    }

    /**
     * This statement retrieves a user's created by login name
     *
     * @param conn the connection on which to build this statement
     * @return the statement for retrieving a user's created by login name
     * @throws CustomException if there's an error getting the statement
     */
    public PreparedStatement getCreatedByUserId(Connection conn) throws CustomException {
        return getStatement(conn, GET_CREATEDBY_USER_ID);
    }


    public PreparedStatement insertAcodCampaignAccounts(Connection conn, String tableName)
            throws CustomException {
        // When calls with different table names overlap, the last write wins.
        AcodCampaignTableName = tableName;
        // Every call writes the assembled statement to standard output before it is prepared.
        System.out.println(INSERT_ACOD_CAMPAIGN_ACCOUNTS1 + tableName
                + INSERT_ACOD_CAMPAIGN_ACCOUNTS2);
        return getStatement(conn, INSERT_ACOD_CAMPAIGN_ACCOUNTS1 + tableName
                + INSERT_ACOD_CAMPAIGN_ACCOUNTS2);
    }

    public PreparedStatement getAcodCampaignAccountsToCreate(Connection conn, String tableName)
            throws CustomException {
        AcodCampaignTableName = tableName;
        return getStatement(conn, GET_ACOD_CAMPAIGN_ACCOUNTS_TO_CREATE1 + tableName
                + GET_ACOD_CAMPAIGN_ACCOUNTS_TO_CREATE2);
    }

    public PreparedStatement updateAcodCampaignMetrics(Connection conn, String tableName)
            throws CustomException {
        AcodCampaignTableName = tableName;
        return getStatement(conn, UPDATE_ACOD_CAMPAIGN_ACCOUNT1 + tableName
                + UPDATE_ACOD_CAMPAIGN_ACCOUNT2);
    }

    public PreparedStatement getSBGMigrationData(Connection conn) throws CustomException {
        // Every call writes the statement text to standard output.
        System.out.println(GET_SBG_MIGRATION_DATA);
        return getStatement(conn, GET_SBG_MIGRATION_DATA);
    }

    public PreparedStatement updateSBGMigrationData(Connection conn) throws CustomException {
        return getStatement(conn, UPDATE_SBG_MIGRATION_DATA);
    }


}
