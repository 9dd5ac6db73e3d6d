/*
 * Supplies prepared statements that remove a user's rows and a customer profile's rows from the
 * identity tables, each keyed by a user or profile id that the caller binds. Every method hands
 * the connection and one fixed SQL string to getStatement from JdbcClient and returns the result.
 * None of them binds a value or runs anything, so the caller decides the order of the deletes and
 * the transaction around them.
 */
package com.galnodex.cpm.commoncode.dataaccess.combined.accessor;

import com.galnodex.cpm.commoncode.dataaccess.database.accessor.JdbcClient;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class CleanupAccessor extends JdbcClient
{
	private static final String DELETE_HINTS =
		"DELETE FROM AUTH_USER_HNT WHERE USER_ID = ?";
	
	private static final String DELETE_GROUPS =
		"DELETE FROM AUTH_USER_GRP WHERE USER_ID = ?";
	
	private static final String DELETE_ATTRIBUTES =
		"DELETE FROM AUTH_USER_ATTRIB WHERE USER_ID = ?";
	
	/**
	 * Removes the AUTH_USER row itself; the hint, group and attribute statements above clear other
	 * AUTH_USER_ tables by the same USER_ID.
	 */
	private static final String DELETE_USER =
		"DELETE FROM AUTH_USER WHERE USER_ID = ?";
	
	private static final String DELETE_ROLES =
		"DELETE FROM CUST_PRFL_APP_ROLE WHERE CUSTOMERPROFILEID = ?";
	
	private static final String DELETE_ASSOCIATION_ATTRIBUTES =
		"DELETE FROM CUSTOMERPROFILE_ATTRIB WHERE CUSTOMERPROFILEID = ? ";
	
	private static final String DELETE_PROFILEHIERARCHYAPPASSOC = 
		"DELETE FROM PROFILEHIERARCHYAPPASSOC WHERE CUSTOMERPROFILEID = ?";
	
	private static final String DELETE_APPDATA = 
		"DELETE FROM APPDATA WHERE CUSTOMERPROFILEID = ?";
	
	/**
	 * Removes the CUSTOMERPROFILE row; the roles, attribute, hierarchy, app data and
	 * order-by-profile statements clear other tables by the same CUSTOMERPROFILEID.
	 */
	private static final String DELETE_ASSOCIATION  = 
		"DELETE FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?";
	
	/**
	 * Unlike DELETE_ASSOCIATION, this keeps the profile row: it only clears its USER_ID and sets
	 * STATUS to 1.
	 */
	private static final String UNASSIGN_ASSOCIATION  = 
		"UPDATE CUSTOMERPROFILE SET USER_ID = NULL, STATUS = 1 WHERE CUSTOMERPROFILEID = ?";
	
	/**
	 * Matches on USERID, with no underscore, unlike the AUTH_USER tables;
	 * DELETE_CUST_ORDER_BY_CUSTOMERPROFILEID removes rows from the same table by profile instead.
	 */
	private static final String DELETE_CUST_ORDER  = 
		"DELETE FROM CUSTOMERORDER WHERE USERID = ?";
	
	/**
	 * Same SQL text as DELETE_ATTRIBUTES, so deleteAuthUser and getDeleteUserAttributesStatement
	 * prepare identical statements.
	 */
	private static final String DELETE_AUTH_USER_TABLE  = 
		"DELETE FROM AUTH_USER_ATTRIB WHERE USER_ID = ?";
	
	private static final String DELETE_CUST_ORDER_BY_CUSTOMERPROFILEID  = 
		"DELETE FROM CUSTOMERORDER WHERE CUSTOMERPROFILEID = ?";

	/**
	 * Takes two parameters in order: the user id, then the creator's login name. Only attribute
	 * rows matching both are removed, so rows for that user created under another login name stay.
	 */
	private static final String DELETE_AUTH_USER_ATTRIB_BY_USERID_AND_CREATOR = 
		"DELETE FROM AUTH_USER_ATTRIB where USER_ID=? and CREATEDBYUSERLOGINNAME=?";
	
	/**
	 * Data source name reported to JdbcClient; all three accessors give the same one.
	 */
	@Override
	public String getDataSource() { return "IdMDataSource"; }
	
	/**
	 * The statement comes back with its single USERID parameter still unset.
	 */
	public PreparedStatement deleteCustOrdSt(Connection connection) throws CustomException {
		return getStatement(connection, DELETE_CUST_ORDER);
	}

	public PreparedStatement deleteAuthUser(Connection connection) throws CustomException {
		return getStatement(connection, DELETE_AUTH_USER_TABLE);
	}
	
	public PreparedStatement getDeleteUserHintsStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, DELETE_HINTS);
	}
	
	public PreparedStatement getDeleteUserAttributesStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, DELETE_ATTRIBUTES);
	}
	
	public PreparedStatement getDeleteUserGroupsStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, DELETE_GROUPS);
	}
	
	public PreparedStatement getDeleteUserStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, DELETE_USER);
	}
	
	public PreparedStatement getDeleteAssociationRolesStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, DELETE_ROLES);
	}
	
	public PreparedStatement getDeleteAssociationAttributesStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, DELETE_ASSOCIATION_ATTRIBUTES);
	}
	
	public PreparedStatement getDeleteAssociationAppDataStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, DELETE_APPDATA);
	}
	
	public PreparedStatement getDeleteAssociationHierarchyAppAssocStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, DELETE_PROFILEHIERARCHYAPPASSOC);
	}
	
	public PreparedStatement getDeleteAssociationStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, DELETE_ASSOCIATION);
	}
	
	public PreparedStatement getUnassignAssociationStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, UNASSIGN_ASSOCIATION);
	}
	
	public PreparedStatement deleteCustomerOrderByCustomerProfileId(Connection connection) throws CustomException {
		return getStatement(connection, DELETE_CUST_ORDER_BY_CUSTOMERPROFILEID);
	}
	
	/**
	 * Prepares the AUTH_USER_ATTRIB delete filtered by user id and creator login name, bound in
	 * that order.
	 */
	public PreparedStatement deleteCustomerProfileByUserIdAndCreateUsr(Connection connection) throws CustomException {
		return getStatement(connection, DELETE_AUTH_USER_ATTRIB_BY_USERID_AND_CREATOR);
	}
}
