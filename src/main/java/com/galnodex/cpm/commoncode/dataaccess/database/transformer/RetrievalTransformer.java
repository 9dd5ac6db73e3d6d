/*
 * Moves data between JDBC and the domain classes. The populate methods bind caller-supplied
 * values, by position, into the placeholders of a PreparedStatement the caller has already
 * prepared. The build and get methods read a ResultSet by column index, so the caller's SQL must
 * list its columns in exactly the order each method reads them. buildOrderAttributes fills a
 * GetMultipleOrderDetailForUser, and buildAttributes1 can later turn that object into extra
 * name/value attributes. Each public method catches SQLException, logs it through a logger created
 * on first use, and rethrows it as CustomException code "99".
 */
package com.galnodex.cpm.commoncode.dataaccess.database.transformer;

import com.galnodex.cpm.commoncode.dataaccess.database.handler.CreatePrepaidProfile;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.GetMultipleOrderDetailForUser;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAssociation;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAttribute;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonHint;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonRole;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonRoleStub;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonUser;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RetrievalTransformer extends DataBaseTransformer
{
	/**
	 * Stays null until getLogger first runs. After that, every method shares the same instance.
	 */
	private Logger logger = null;

	/**
	 * Creates the log4j logger on the first call and returns the cached one afterwards, so methods
	 * should log through this and not through the field directly.
	 */
	private Logger getLogger() {

		if (logger == null) {
			logger = Logger.getLogger(RetrievalTransformer.class);
		}

		return logger;
	}

	/**
	 * Binds the login to placeholder 1, so the query must take exactly that one parameter first.
	 */
	public void populateStatementByLogin(PreparedStatement statement, String login)
			throws CustomException {
		try {
			statement.setString(1, login);
		} catch (SQLException e) {
			getLogger().error(e, e);
			// The caller gets only the generic code "99" and message. The SQLException's details
			// reach the error log only, which is why it is logged just before this line.
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	public void populateStatementByEmail(PreparedStatement statement,
			String email) throws CustomException
	{
		try {
			statement.setString(1, email);
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	/**
	 * Reads only the first row, mapping nine columns in order from id to last accessed date, and
	 * ignores any further rows.
	 */
	public CpmCommonUser buildUser(ResultSet rs) throws CustomException {
		CpmCommonUser user = new CpmCommonUser();
		int col = 1;

		try {
			// Thrown inside the try block but not an SQLException, so this "-7" error passes the
			// catch unchanged and reaches the caller as a distinct code from "99".
			if (!rs.next()) {
				throw new CustomException("-7",
						"Invalid Input Data: User Login Name does not exist ");
			}
			user.setId(rs.getString(col++));
			user.setLogin(rs.getString(col++));
			user.setFirstName(rs.getString(col++));
			user.setLastName(rs.getString(col++));
			user.setEmailAddress(rs.getString(col++));
			user.setIdentityStatus(rs.getString(col++));
			user.setCreatedDate(rs.getString(col++));
			user.setUpdatedDate(rs.getString(col++));
			user.setLastAccessedDate(rs.getString(col++));
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}

		return user;
	}

	/**
	 * Maps four columns per row, in the order id, question, answer and status. An empty result set
	 * gives an empty list, not null.
	 */
	public List<CpmCommonHint> buildHints(ResultSet rs)
			throws CustomException {
		List<CpmCommonHint> hints = new ArrayList<CpmCommonHint>();
		int col = 1;

		try {
			while (rs.next()) {
				CpmCommonHint hint = new CpmCommonHint();
				hint.setId(rs.getString(col++));
				hint.setQuestion(rs.getString(col++));
				hint.setAnswer(rs.getString(col++));
				hint.setStatus(rs.getString(col++));

				hints.add(hint);
				// col is declared outside the loop, so it must go back to 1 here. After the first
				// row col is 5, and without the reset the second row would read columns 5 to 8.
				col = 1;

				// This relies on CpmCommonHint's toString for the detail text and runs once per
				// hint, only after the hint has been added.
				getLogger().trace("Hint details: " + hint.toString());
			}
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}

		return hints;
	}

	/**
	 * Same mapping as buildAttributes, plus up to four extra name/value pairs taken from the order
	 * detail. The orderDetail argument must not be null.
	 */
	public List<CpmCommonAttribute> buildAttributes1(ResultSet rs,GetMultipleOrderDetailForUser orderDetail)
            throws CustomException {
        List<CpmCommonAttribute> attributes = new ArrayList<CpmCommonAttribute>();
        int col = 1;

        try {
            while (rs.next()) {
                CpmCommonAttribute attribute = new CpmCommonAttribute();
                attribute.setName(rs.getString(col++));
                attribute.setValue(rs.getString(col++));

                attributes.add(attribute);
                col = 1;
            }
            // Extras are added only after every result row, in the fixed order order number,
            // account type, profile indicator, notification. For example, an empty result set with
            // all four values set gives a list of exactly those four entries.
            if(orderDetail.getOrderNumber()!=null){
            CpmCommonAttribute attribute=new CpmCommonAttribute();
            System.out.println("For 1 OrderNumber");
            attribute.setName("OrderNumber");
            attribute.setValue(orderDetail.getOrderNumber());
            attributes.add(attribute);
            }
            if(orderDetail.getAccountType()!=null){
                CpmCommonAttribute attribute=new CpmCommonAttribute();
                System.out.println("For 1 OrderNumber");
                attribute.setName("Account type");
                attribute.setValue(orderDetail.getAccountType());
                attributes.add(attribute);
             }
            if(orderDetail.getPpiIndicator()!=null){
                CpmCommonAttribute attribute=new CpmCommonAttribute();
                System.out.println("For 1 OrderNumber");
                attribute.setName("Provisional Profile Indicator");
                attribute.setValue(orderDetail.getPpiIndicator());
                attributes.add(attribute);
             }
            if(orderDetail.getSFSCNOTIFY()!=null){
                CpmCommonAttribute attribute=new CpmCommonAttribute();
                System.out.println("For 1 OrderNumber");
                attribute.setName("SFSC ACEC Notification");
                attribute.setValue(orderDetail.getSFSCNOTIFY());
                attributes.add(attribute);
             }
        } catch (SQLException e) {
            getLogger().error(e, e);
            throw new CustomException("99", "Internal Sql Exception");
        }
        return attributes;
    }
	/**
	 * Each row yields one attribute from column 1 as the name and column 2 as the value. An empty
	 * result set returns an empty list.
	 */
	public List<CpmCommonAttribute> buildAttributes(ResultSet rs)
			throws CustomException {
		List<CpmCommonAttribute> attributes = new ArrayList<CpmCommonAttribute>();
		int col = 1;

		try {
			while (rs.next()) {
				CpmCommonAttribute attribute = new CpmCommonAttribute();
				attribute.setName(rs.getString(col++));
				attribute.setValue(rs.getString(col++));

				attributes.add(attribute);
				col = 1;
			}
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}

		return attributes;
	}

	/**
	 * Every row overwrites the same object, so the last row's values win. With no rows, the object
	 * comes back with no setter called. Five columns are read in order: count sequence, order
	 * number, account type, profile indicator and notify flag.
	 */
	public GetMultipleOrderDetailForUser buildOrderAttributes(ResultSet rs)
            throws CustomException {
    GetMultipleOrderDetailForUser orderDetail=new GetMultipleOrderDetailForUser();
    int col =1;
        try {
            while(rs.next()){
            orderDetail.setOrderCountSequence(rs.getString(col++));
            orderDetail.setOrderNumber(rs.getString(col++));
            orderDetail.setAccountType(rs.getString(col++));
            // --col steps back to column 3 to print the account type a second time. The following
            // col++ restores col to 4, so columns 4 and 5 still go to the indicator and the notify
            // flag.
            System.out.println("Attributes reached 167"+rs.getString(--col));
            col++;
            orderDetail.setPpiIndicator(rs.getString(col++));
            orderDetail.setSFSCNOTIFY(rs.getString(col++));
            col = 1;
            }
        } catch (SQLException e) {
            getLogger().error(e, e);
            throw new CustomException("99", "Internal Sql Exception");
        }
        return orderDetail;
    }
	
	/**
	 * userId goes to placeholder 1 and status to placeholder 2. Swapping the SQL conditions means
	 * swapping these calls too.
	 */
	public void populateStatementByIdAndStatus(PreparedStatement statement,
			String userId, String status) throws CustomException {
		try {
			statement.setString(1, userId);
			statement.setString(2, status);
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	public void populateStatementByAccountNumber(PreparedStatement statement,
			String accntNmbr) throws CustomException {
		try {
			statement.setString(1, accntNmbr);
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	/**
	 * The same profile id fills both placeholders, so the profile's id becomes its wallet id.
	 */
	public void populateSetWalletIdStatement(PreparedStatement statement,String profileId) throws CustomException 
	{
		try
		{
			
			statement.setString(1, profileId);
			statement.setString(2, profileId);
			
		}
		catch (SQLException e) 
		{
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	/**
	 * Uses the same order as populateStatementByIdAndStatus: the key first, then the status at
	 * position 2.
	 */
	public void populateStatementByAccountNumberAndStatus(
			PreparedStatement statement, String accntNmbr,
			String status) throws CustomException {
		try {
			statement.setString(1, accntNmbr);
			statement.setString(2, status);
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	/**
	 * The user id is bound twice, at positions 1 and 4, so the SQL must use it in both places.
	 */
	public void populateStatement(PreparedStatement statement, long userId,
			String attributeName, String attributeValue) throws CustomException {
		try {
			statement.setLong(1, userId);
			statement.setString(2, attributeName);
			statement.setString(3, attributeValue);
			statement.setLong(4, userId);
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	/**
	 * Differs from the long overload by its parameter list only. This one binds a single string id
	 * at position 1.
	 */
	public void populateStatement(PreparedStatement statement, String id)
			throws CustomException {
		try {
			statement.setString(1, id);
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * The user id fills all three placeholders, so the SQL must have exactly three.
	 */
	public void populateStatementForProf(PreparedStatement statement, String userId)
			throws CustomException {
		try {
			statement.setString(1, userId);
			statement.setString(2, userId);
			statement.setString(3, userId);
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	/**
	 * The user id is a Long and is unboxed by setLong, so a null value throws
	 * NullPointerException, not SQLException. That NullPointerException is not converted to
	 * CustomException.
	 */
	public void populateDelRecStatement(PreparedStatement statement,
			String orderNumber, Long userId, String accountNumber, Date deleteDate,
			Date createDate) throws CustomException {
		try {
			statement.setString(1, orderNumber);
			statement.setLong(2, userId);
			statement.setString(3, accountNumber);
			statement.setDate(4, deleteDate);
			statement.setDate(5, createDate);
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
			
	/**
	 * Seven columns per row, ending with the wallet id. Rows keep the result set's order, and the
	 * list size is logged at trace level.
	 */
	public List<CpmCommonAssociation> getAssociationList(ResultSet rs)
			throws CustomException {
		List<CpmCommonAssociation> associations = new ArrayList<CpmCommonAssociation>();
		int col = 1;

		try {
			while (rs.next()) {
				CpmCommonAssociation association = new CpmCommonAssociation();
				association.setId(rs.getString(col++));
				association.setUserId(rs.getString(col++));
				association.setAccountNumber(rs.getString(col++));
				association.setPhoneNumber(rs.getString(col++));
				association.setOrganizationId(rs.getString(col++));
				association.setAssociationStatus(rs.getString(col++));
				association.setWalletId(rs.getString(col++));

				associations.add(association);
				col = 1;
			}
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}

		getLogger().trace("transformed " + associations.size() + " associations");
		return associations;
	}

	/**
	 * The customer profile id comes from the argument, not the result set, and is copied onto
	 * every stub. Only columns 1 and 2 (app role id, node id) are read per row.
	 */
	public List<CpmCommonRoleStub> getRoleStubList(ResultSet rs,
			String customerProfileId) throws CustomException {
		List<CpmCommonRoleStub> roles = new ArrayList<CpmCommonRoleStub>();
		int col = 1;

		try {
			while (rs.next()) {
				CpmCommonRoleStub role = new CpmCommonRoleStub();
				role.setCustomerProfileId(customerProfileId);
				role.setAppRoleId(rs.getString(col++));
				role.setNodeId(rs.getString(col++));

				roles.add(role);
				col = 1;
			}
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}

		return roles;
	}

	/**
	 * Only the last row survives, and an empty result set returns null. The stub supplies the
	 * association id and node id, and it is dereferenced only inside the loop, so a null stub
	 * fails only when rows exist.
	 */
	public CpmCommonRole getRole(ResultSet rs, CpmCommonRoleStub stub)
			throws CustomException {
		CpmCommonRole role = null;
		int col = 1;

		try {
			while (rs.next()) {
				role = new CpmCommonRole();
				role.setAssociationId(stub.getCustomerProfileId());
				role.setApplicationId(rs.getString(col++));
				role.setApplicationName(rs.getString(col++));
				role.setRoleId(rs.getString(col++));
				role.setRoleName(rs.getString(col++));
				role.setRoleDescription(rs.getString(col++));
				role.setNodeId(stub.getNodeId());

				// The reset matters only if a second row follows. Otherwise col would start at 6
				// for that row.
				col = 1;
			}
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}

		return role;
	}

	public CpmCommonAssociation getAssociation(ResultSet rs)
			throws CustomException {
		CpmCommonAssociation association = null;
		int col = 1;

		try {
			// Keeps only the last row and returns null when the result set is empty. Like
			// getAssociationList, seven columns are expected, ending with wallet id.
			while (rs.next()) {
				association = new CpmCommonAssociation();
				association.setId(rs.getString(col++));
				association.setUserId(rs.getString(col++));
				association.setAccountNumber(rs.getString(col++));
				association.setPhoneNumber(rs.getString(col++));
				association.setOrganizationId(rs.getString(col++));
				association.setAssociationStatus(rs.getString(col++));
				association.setWalletId(rs.getString(col++));
				col = 1;
			}
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}

		return association;
	}

	/**
	 * The four values are bound in this order: success flag, user id, response message, account
	 * id.
	 */
	public void populateUpdateSBGMigrationStatement(
			PreparedStatement statement, String isSuccess, String userId,
			String responseMessage,String accountId) throws CustomException {
		try {
			statement.setString(1, isSuccess);
			statement.setString(2, userId);
			statement.setString(3, responseMessage);
			statement.setString(4, accountId);
		} catch (SQLException e) {
			// This logs the vendor error code as the message instead of the exception object. The
			// exception still follows as the throwable.
			getLogger().error(e.getErrorCode(), e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	/**
	 * Unlike populateSetWalletIdStatement, the wallet id here is supplied separately, at
	 * placeholder 1, with the profile id at placeholder 2.
	 */
	public void populateSetWalletIdForSbgMigrationStatement(PreparedStatement statement,String walletId,String profileId) throws CustomException 
	{
		try
		{
			
			statement.setString(1, walletId);
			statement.setString(2, profileId);
			
		}
		catch (SQLException e) 
		{
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	/**
	 * Binds 15 parameters in a fixed order that mixes profile fields with the separate status
	 * arguments. For example, statusMessage goes in at position 7, between profile status and user
	 * name, so reordering the SQL columns means reordering these calls.
	 */
	public void populatePrepaidMigrationStatement(PreparedStatement statement,	CreatePrepaidProfile input,String statusMessage,String quickConnectResponse,String cdsResponse,String profileCreated,String clearTrustUpdated,String profileDisassociated) throws CustomException 
	{
		try
		{
			
			statement.setString(1, input.getFirstName());
			statement.setString(2, input.getLastName());
			statement.setString(3, input.getEmailAddress());
			statement.setString(4, input.getAccountNumber());
			statement.setString(5, input.getAccountStatus());
			statement.setString(6, input.getProfileStatus());
			statement.setString(7, statusMessage);
			statement.setString(8, input.getUserName());
			statement.setString(9, input.getUserId());
			statement.setString(10, quickConnectResponse);
			statement.setString(11, cdsResponse);
			statement.setString(12, profileCreated);
			statement.setString(13, clearTrustUpdated);
			statement.setString(14, profileDisassociated);
			statement.setString(15, input.getPhoneNumber());
			
		}
		catch (SQLException e) 
		{
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	/**
	 * Five text values are bound in this order: service name, login, request details, exception
	 * response, status. Failures log the vendor error code as the message.
	 */
	public void populateInsertAzureFalloutsStatement(PreparedStatement statement,String serviceName,String login,String requestDetails,String exceptionResponse,String status) throws CustomException 
	{
		try
		{
			
			statement.setString(1, serviceName);
			statement.setString(2, login);
			statement.setString(3, requestDetails);
			statement.setString(4, exceptionResponse);
			statement.setString(5, status);
			
		}
		catch (SQLException e) 
		{
			getLogger().error(e.getErrorCode(), e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	/**
	 * The row limit is bound with setString, so any conversion of it to a number is left to the
	 * driver or the database.
	 */
	public void populateGetSBGMigrationStatement(PreparedStatement statement,String rowLimit) throws CustomException 
	{
		try
		{
			
			statement.setString(1, rowLimit);
			
		}
		catch (SQLException e) 
		{
			getLogger().error(e.getErrorCode(), e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	/**
	 * Binds the file name as the only parameter, at position 1.
	 */
	public void populategithubFileTrack(PreparedStatement statement, String file_name ) throws CustomException {
		try {
			statement.setString(1, file_name);
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	/**
	 * Binds the request type as the only parameter, at position 1.
	 */
	public void populategithubFallout(PreparedStatement statement, String request_type ) throws CustomException {
		try {
			statement.setString(1, request_type);
		} catch (SQLException e) {
			getLogger().error(e, e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	

	

}
