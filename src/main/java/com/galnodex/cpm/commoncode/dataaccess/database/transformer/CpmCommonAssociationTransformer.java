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
	 * The logger is created on first use and is not synchronized, so two threads may each create
	 * one; log4j returns the same named logger either way.
	 */
	private Logger logger = null;
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(CpmCommonAssociationTransformer.class);
		}
		return logger;
	}
	
	/**
	 * Binds seven positional parameters in the order account, role, login, loginType, customer,
	 * company, userId; the SQL text must use the same order.
	 */
	public void populateCreateGenericStatement(PreparedStatement statement, String account, String role, String login, 
			String loginType, String customer, String company, String userId) throws CustomException {
		
	    try {
	    	statement.setString(1, account);
	    	statement.setString(2, role);
	    	statement.setString(3, login);
	    	statement.setString(4, loginType);
	    	statement.setString(5, customer);
	    	statement.setString(6, company);
	    	statement.setString(7, userId);
	    } catch (SQLException sqle) {
	    	getLogger().error(sqle, sqle);
	    	throw new CustomException("99", "Internal Sql Exception");
	    }
	 }
	
	/**
	 * Parameter positions follow the argument order: profileId is 1 and userId is 6.
	 */
	public void populateCreate(PreparedStatement statement, String profileId, String login,
			String phoneNumber, String accountType, String appId, String userId) throws CustomException {
		
		try {
			statement.setString(1, profileId);
			statement.setString(2, login);
			statement.setString(3, phoneNumber);
			statement.setString(4, accountType);
			statement.setString(5, appId);
			statement.setString(6, userId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	public void populateCreateAttribute(PreparedStatement statement,
			String profileId, String name, String value, String profileKey)
			throws CustomException {
		
		try {
			statement.setString(1, profileId);
			statement.setString(2, name);
			statement.setString(3, value);
			statement.setString(4, profileKey);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	public void populateExistignWalletId(PreparedStatement statement,
			String appUserWalletId) throws CustomException {
		
		try {
			statement.setString(1, appUserWalletId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	public void populateCreateHierarchy(PreparedStatement statement,
			String profileId, String parentProfileId, String client, String userId)
			throws CustomException {
		
		try {
			statement.setString(1, profileId);
			statement.setString(2, parentProfileId);
			statement.setString(3, client);
			statement.setString(4, userId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * The second slot takes an account number here, while populateSetValueOnUser binds
	 * globalProfLRID in the same slot.
	 */
	public void populateSetValueOnAssociation(PreparedStatement statement,
			String globalProfileAttrId, String accountNbr, String value)
			throws CustomException {
		
		try {
			statement.setString(1, globalProfileAttrId);
			statement.setString(2, accountNbr);
			statement.setString(3, value);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	public void populateSetValueOnUser(PreparedStatement statement,
			String globalProfileAttrId, String globalProfLRID, String value)
			throws CustomException {
		
		try {
			statement.setString(1, globalProfileAttrId);
			statement.setString(2, globalProfLRID);
			statement.setString(3, value);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Populates the PreparedStatement with:
	 * 	1. profileId
	 *  2. profileAttrName
	 *  3. value
	 *  4. status
	 *  5. setId
	 *  6. userId
	 *  7. primaryProfId
	 * @param statement
	 * @param primaryProfId
	 * @param profileId
	 * @param profileAttrName
	 * @param value
	 * @param status
	 * @param setId
	 * @param userId
	 * @throws CustomException
	 */
	public void populateUpdate(PreparedStatement statement,
			String primaryProfId, String profileId, String profileAttrName,
			String value, String status, String setId, String userId) throws CustomException {
		
		// Bind order differs from argument order: primaryProfId comes first in the signature but
		// is bound last, at position 7, as the method comment lists.
		try {
			statement.setString(1, profileId);
			statement.setString(2, profileAttrName);
			statement.setString(3, value);
			statement.setString(4, status);
			statement.setString(5, setId);
			statement.setString(6, userId);
			statement.setString(7, primaryProfId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Populate update hierarchy
	 */
	public void populateUpdateHierarchy(PreparedStatement statement,
			String profileId, String parentId, String setId, String updatedBy) throws CustomException {
		
		// The SET values (setId, updatedBy) are bound before the key values (profileId, parentId),
		// so positions 1 to 4 do not follow the argument order.
		try {
			statement.setString(1, setId);
			statement.setString(2, updatedBy);
			statement.setString(3, profileId);
			statement.setString(4, parentId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Populate update attribute
	 */
	public void populateUpdateProfileAttribute(PreparedStatement statement,
			String profileAttrId, String profileAttrValue, String setId, String updatedBy) throws CustomException {
		
		// As in populateUpdateHierarchy, setId and updatedBy take positions 1 and 2, and the
		// attribute id and value follow.
		try {
			statement.setString(1, setId);
			statement.setString(2, updatedBy);
			statement.setString(3, profileAttrId);
			statement.setString(4, profileAttrValue);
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
		
		try {
			statement.setString(1, profileId);
			statement.setString(2, profileAttribute);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	
	public void populateQueryByLogin(PreparedStatement statement, String login) throws CustomException {
		try {
			statement.setString(1, login);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	
	/**
	 * Reads every row and keeps the last first-column value; the MYA and other branches differ
	 * only in their log text. No rows returns null. Two or more rows return parentProfileId. For
	 * example, rows "MYA1" and "X2" give parentProfileId, not either wallet id.
	 */
	public String getExistingWalletId(String parentProfileId,ResultSet resultSet) throws CustomException {
		getLogger().info("In getExistingWalletId ");
			try {
			String appUserWalletID = null;
			int count = 0;
			while (resultSet.next()) {
				count++;
				getLogger().info("In getExistingWalletId , ResultSet : " + resultSet.getString(1));
				// A null first column throws NullPointerException here, which the SQLException
				// handler does not catch.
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
			// count counts rows, not distinct values, so two rows holding the same id still fall
			// back to parentProfileId.
			if (count > 1) {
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
	
	
	public void populateQueryByAccountNumberAndRole(PreparedStatement statement, String accountNumber, String role) throws CustomException {
		try {
			statement.setString(1, accountNumber);
			statement.setString(2, role);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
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
	
	public void populateQueryByAccount(PreparedStatement statement, String accountNumber) throws CustomException {
		try {
			statement.setString(1, accountNumber);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	public void populateChildProfileIdsQuery(PreparedStatement statement, String accountNumber, String role) throws CustomException {
		try {
			statement.setString(1, accountNumber);
			statement.setString(2, role);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	public void populateExistigBTN(PreparedStatement statement, String accountNumber) throws CustomException {
		try {
			statement.setString(1, accountNumber);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Returns an empty list, never null, when there are no rows; only customerProfileId is set on
	 * each profile.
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
