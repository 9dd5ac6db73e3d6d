/*
 * Binds String arguments to the positional parameters of prepared statements for profile
 * association, attribute and hierarchy inserts, updates, deletes and lookups, and turns result
 * sets into a wallet id or a list of CustomerProfile objects. Callers prepare the statement, call
 * the matching populate method and then execute it. The SQL text must use the same parameter order
 * the method binds, and several methods bind in an order that differs from their argument list.
 * Every SQLException is logged and replaced by a CustomException with code "99" and a fixed
 * message, so the original error survives only in the log.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.transformer;

import com.galnodex.cpm.commoncode.domain.CustomerProfile;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Transforms Java objects to DB and DB values to Java objects
 */
public class CpmCommonAssociationTransformer extends DataBaseTransformer {
	/**
	 * Created lazily by getLogger. It is private and separate from DataBaseTransformer's logger,
	 * so failures in these methods are logged under this class's name. Logger.getLogger returns
	 * the same logger for a given class, so fetching it again is harmless.
	 */
	private Logger logger = null;
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(CpmCommonAssociationTransformer.class);
		}
		return logger;
	}
	
	/**
	 * Binds seven positional parameters in the order userId, accountNumber, phoneNumber, status,
	 * profileId, createdBy, organizationId; the SQL text must use the same order.
	 */
	public void populateCreateGenericStatement(PreparedStatement statement, String userId, String accountNumber, String phoneNumber, 
			String status, String profileId, String createdBy, String organizationId) throws CustomException {
		
	    try {
	    	statement.setString(1, userId);
	    	statement.setString(2, accountNumber);
	    	statement.setString(3, phoneNumber);
	    	statement.setString(4, status);
	    	statement.setString(5, profileId);
	    	statement.setString(6, createdBy);
	    	statement.setString(7, organizationId);
	    } catch (SQLException sqle) {
	    	getLogger().error(sqle, sqle);
	    	// The CustomException carries only a code and a fixed message, so the error logged
	    	// just before it is the only record of which parameter or driver call failed.
	    	throw new CustomException("99", "Internal Sql Exception");
	    }
	 }
	
	/**
	 * Parameter positions follow the argument order: profileId is 1 and walletId is 6.
	 */
	public void populateCreate(PreparedStatement statement, String profileId, String userId,
			String accountNumber, String createdBy, String status, String walletId) throws CustomException {
		
		try {
			statement.setString(1, profileId);
			statement.setString(2, userId);
			statement.setString(3, accountNumber);
			statement.setString(4, createdBy);
			statement.setString(5, status);
			statement.setString(6, walletId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Positions 1 to 4 follow the argument order. The matching update and delete methods key on
	 * the same profile id and name pair.
	 */
	public void populateCreateAttribute(PreparedStatement statement,
			String profileId, String name, String value, String createdBy)
			throws CustomException {
		
		try {
			statement.setString(1, profileId);
			statement.setString(2, name);
			statement.setString(3, value);
			statement.setString(4, createdBy);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Binds the user id as the only parameter, at position 1.
	 */
	public void populateExistignWalletId(PreparedStatement statement,
			String userId) throws CustomException {
		
		try {
			statement.setString(1, userId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Positions follow the argument order here, unlike populateUpdateHierarchy, which binds
	 * parentId and updatedBy first and uses profileId and appId at positions 3 and 4.
	 */
	public void populateCreateHierarchy(PreparedStatement statement,
			String profileId, String appId, String parentId, String createdBy)
			throws CustomException {
		
		try {
			statement.setString(1, profileId);
			statement.setString(2, appId);
			statement.setString(3, parentId);
			statement.setString(4, createdBy);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Binds the new value, the updating user and then the profile id; populateSetValueOnUser binds
	 * a user id in that last slot.
	 */
	public void populateSetValueOnAssociation(PreparedStatement statement,
			String value, String updatedBy, String profileId)
			throws CustomException {
		
		try {
			statement.setString(1, value);
			statement.setString(2, updatedBy);
			statement.setString(3, profileId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	public void populateSetValueOnUser(PreparedStatement statement,
			String value, String updatedBy, String userId)
			throws CustomException {
		
		try {
			statement.setString(1, value);
			statement.setString(2, updatedBy);
			statement.setString(3, userId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Populates the PreparedStatement with:
	 * 	1. userId
	 *  2. accountNumber
	 *  3. phoneNumber
	 *  4. organizationId
	 *  5. status
	 *  6. updatedBy
	 *  7. profileId
	 * @param statement
	 * @param profileId
	 * @param userId
	 * @param accountNumber
	 * @param phoneNumber
	 * @param organizationId
	 * @param status
	 * @param updatedBy
	 * @throws CustomException
	 */
	public void populateUpdate(PreparedStatement statement,
			String profileId, String userId, String accountNumber,
			String phoneNumber, String organizationId, String status, String updatedBy) throws CustomException {
		
		// Bind order differs from argument order: profileId comes first in the signature but
		// is bound last, at position 7, as the method comment lists.
		try {
			statement.setString(1, userId);
			statement.setString(2, accountNumber);
			statement.setString(3, phoneNumber);
			statement.setString(4, organizationId);
			statement.setString(5, status);
			statement.setString(6, updatedBy);
			statement.setString(7, profileId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Populate update hierarchy
	 */
	public void populateUpdateHierarchy(PreparedStatement statement,
			String profileId, String appId, String parentId, String updatedBy) throws CustomException {
		
		// The SET values (parentId, updatedBy) are bound before the key values (profileId, appId),
		// so positions 1 to 4 do not follow the argument order.
		try {
			statement.setString(1, parentId);
			statement.setString(2, updatedBy);
			statement.setString(3, profileId);
			statement.setString(4, appId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Populate update attribute
	 */
	public void populateUpdateProfileAttribute(PreparedStatement statement,
			String profileId, String name, String value, String updatedBy) throws CustomException {
		
		// As in populateUpdateHierarchy, the value and updatedBy take positions 1 and 2, and the
		// profile id and attribute name follow.
		try {
			statement.setString(1, value);
			statement.setString(2, updatedBy);
			statement.setString(3, profileId);
			statement.setString(4, name);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Populate delete attribute
	 */
	public void populateDeleteProfileAttribute(PreparedStatement statement,
			String profileId, String profileAttribute) throws CustomException {
		
		// The profile id and profileAttribute are the two keys, at positions 1 and 2. This matches
		// the profile id and name that populateUpdateProfileAttribute binds at positions 3 and 4.
		try {
			statement.setString(1, profileId);
			statement.setString(2, profileAttribute);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	
	/**
	 * Binds the login as the single parameter at position 1.
	 */
	public void populateQueryByLogin(PreparedStatement statement, String login) throws CustomException {
		try {
			statement.setString(1, login);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	
	/**
	 * Reads column 1 of every row. With exactly one row it returns that value, and with no rows it
	 * returns null. With two or more rows it returns parentProfileId instead and logs the clash at
	 * both info and error level. For example, rows "W1" and "W2" give a count of 2, so
	 * parentProfileId is returned.
	 */
	public String getExistingWalletId(String parentProfileId,ResultSet resultSet) throws CustomException {
		getLogger().info("In getExistingWalletId ");
			try {
			String appUserWalletID = null;
			int count = 0;
			// Rows are counted so that the multi-row case can be detected after the loop.
			while (resultSet.next()) {
				count++;
				getLogger().info("In getExistingWalletId , ResultSet : " + resultSet.getString(1));
				// Both branches keep the current row's value and differ only in their log line, so
				// after the loop the variable holds the last row's value.
				if(resultSet.getString(1).contains("MYA"))
				{
					getLogger().info("In getExistingWalletId, contains MYA ");
					appUserWalletID=resultSet.getString(1);
				}
				else
				{
					getLogger().info("In getExistingWalletId, contains TCT ");
					appUserWalletID=resultSet.getString(1);
				}
			}
			if (count > 1) {
				// Replaces whatever row value was kept, so parentProfileId is used only when the
				// query matched more than one row.
				appUserWalletID = parentProfileId;
				getLogger().info("============In getExistingWalletId,more than one distinct walletid so set to customerprofileid,Manual Fix to assign single wallteID for profileid,walletId : "
							+ parentProfileId + "," + appUserWalletID);
				getLogger().error("============In getExistingWalletId,more than one distinct walletid so set to customerprofileid,Manual Fix to assign single wallteID for profileid,walletId : "
							+ parentProfileId + "," + appUserWalletID);
			}
			getLogger().info("wallet ID to returned is :  "+appUserWalletID);
			return appUserWalletID;
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	
	/**
	 * Binds accountNumber at position 1 and role at position 2.
	 */
	public void populateQueryByAccountNumberAndRole(PreparedStatement statement, String accountNumber, String role) throws CustomException {
		try {
			statement.setString(1, accountNumber);
			statement.setString(2, role);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Binds accountNumber at position 1 and phoneNumber at position 2.
	 */
	public void populateQueryByAccountNumberAndPhoneNumber(PreparedStatement statement, String accountNumber, 
			String phoneNumber) throws CustomException {
		try {
			statement.setString(1, accountNumber);
			statement.setString(2, phoneNumber);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Binds accountNumber as the single parameter at position 1.
	 */
	public void populateQueryByAccount(PreparedStatement statement, String accountNumber) throws CustomException {
		try {
			statement.setString(1, accountNumber);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Binds the same accountNumber and role pair at positions 1 and 2 as
	 * populateQueryByAccountNumberAndRole.
	 */
	public void populateChildProfileIdsQuery(PreparedStatement statement, String accountNumber, String role) throws CustomException {
		try {
			statement.setString(1, accountNumber);
			statement.setString(2, role);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Uses the same single-parameter binding as populateQueryByAccount.
	 */
	public void populateExistigBTN(PreparedStatement statement, String accountNumber) throws CustomException {
		try {
			statement.setString(1, accountNumber);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Builds one CustomerProfile per row with only the customer profile id set, taken from column
	 * 1. No rows give an empty list rather than null.
	 */
	public List<CustomerProfile> getOldBTNList(ResultSet resultSet) throws CustomException{
		List<CustomerProfile> customerProfiles = new ArrayList<CustomerProfile>();
		try{
			CustomerProfile profile = null;
			while (resultSet.next()) {
				profile = new CustomerProfile();
				profile.setCustomerProfileId(resultSet.getString(1));
				customerProfiles.add(profile);
			}
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
		return customerProfiles;
	}
}
