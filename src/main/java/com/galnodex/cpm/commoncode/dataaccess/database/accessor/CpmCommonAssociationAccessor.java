/*
 * Holds the SQL for customer profile rows, their attributes, their per-application hierarchy links
 * and wallet ids, and hands each out as a PreparedStatement built by the inherited getStatement
 * from the caller's connection. Callers bind the placeholders in the order the SQL lists them.
 * Profile and wallet ids come from the sequence queries here and are bound by the caller, while
 * attribute row ids are drawn inside the insert itself.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.accessor;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;
import com.galnodex.cpm.commoncode.embarq.properties.DatabaseValues;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class CpmCommonAssociationAccessor extends CpmClient {

	/**
	 * Yields one row with the next profile sequence value, which the create statements need bound
	 * as CUSTOMERPROFILEID.
	 */
	private static final String GET_NEXT_ID =
		"select CustomerProfileId_Seq_Gen.nextval from dual";
	private static final String GET_NEXT_WALLET_ID =
		"select CustomerProfile_Wallet_Seq.nextval from dual";
	/**
	 * Returns the distinct wallet ids of one user, counting only rows with a 13-character account
	 * number and a wallet id ending in TCT or MYA; it may return no row or several.
	 */
	private static final String GET_EXST_WALLET_ID =
		"SELECT DISTINCT(WALLET_ID) FROM CUSTOMERPROFILE WHERE USER_ID = ? " +
		" AND length(accountnumber)=13 AND (WALLET_ID LIKE '%TCT' OR WALLET_ID LIKE '%MYA') ";
	/**
	 * Seven placeholders: user id, account number, phone number, status, profile id, creator
	 * login, org id; the creation time comes from SYSDATE and no wallet id is written.
	 */
	private static final String CREATE_GENERIC =
		"INSERT INTO CUSTOMERPROFILE (USER_ID, ACCOUNTNUMBER, PHONENUMBER, " +
		"STATUS, DATETIMECREATED, CUSTOMERPROFILEID, CREATEDBYUSERLOGINNAME, " +
		"ORG_ID) VALUES (?, ?, ?,?,SYSDATE, ?, ? , ? )";
	/**
	 * Six placeholders: profile id, user id, account number, creator login, status, wallet id;
	 * phone number and org id are not written.
	 */
	private final static String CREATE_RESIDENTIAL_MINIMAL =
		"INSERT INTO CUSTOMERPROFILE (CUSTOMERPROFILEID, USER_ID, " +
		"ACCOUNTNUMBER, CREATEDBYUSERLOGINNAME, DATETIMECREATED, STATUS, WALLET_ID) " +
		"VALUES (?, ?, ?, ?, SYSDATE, ?, ?)";
	/**
	 * The attribute row id comes from a sequence inside the SQL, so only profile id, attribute
	 * name, value and creator login are bound.
	 */
	private static final String CREATE_ATTRIBUTE =
		"INSERT INTO CUSTOMERPROFILE_ATTRIB (CUSTOMERPROFILE_ATTRIB_ID, " +
		"CUSTOMERPROFILEID, ATTRIB_NM, ATTRIB_VALUE_TXT, CREATEDBYUSERLOGINNAME, " +
		"DATETIMECREATED) VALUES (CUSTOMERPROFILE_ATTRIB_SEQ.nextval, ?, ?, ?, ?, " +
		"SYSDATE)";
	/**
	 * Bind profile id, app id, parent id, then creator login.
	 */
	private static final String CREATE_HIERARCHY =
		"INSERT INTO PROFILEHIERARCHYAPPASSOC (CUSTOMERPROFILEID, APPID, " +
		"PARENTID, DATECREATED, CREATEDBYUSERLOGINNAME) VALUES (?, ?, ?," +
		"SYSDATE , ?)";
	/**
	 * Overwrites all five business columns at once, so callers must bind current values for fields
	 * they keep; profile id is the seventh and last placeholder.
	 */
	private static final String UPDATE =
		"UPDATE CUSTOMERPROFILE SET USER_ID = ?, ACCOUNTNUMBER = ?, " +
		"PHONENUMBER = ?, ORG_ID = ?, STATUS = ?, DATETIMEUPDATED = SYSDATE, " +
		"UPDATEDBYUSERLOGINNAME = ? WHERE CUSTOMERPROFILEID = ?";
	private static final String SET_USER =
		"UPDATE CUSTOMERPROFILE SET USER_ID = ?, DATETIMEUPDATED = SYSDATE, " +
		"UPDATEDBYUSERLOGINNAME = ? WHERE CUSTOMERPROFILEID = ?";
	private static final String UPDATE_STATUS =
		"UPDATE CUSTOMERPROFILE SET STATUS = ?, DATETIMEUPDATED = SYSDATE, " +
		"UPDATEDBYUSERLOGINNAME = ? WHERE CUSTOMERPROFILEID = ?";
	/**
	 * Matches on USER_ID, so one call changes the status of every profile row of that user.
	 */
	private static final String UPDATE_STATUS_BY_USERID =
		"UPDATE CUSTOMERPROFILE SET STATUS = ?, DATETIMEUPDATED = SYSDATE, " +
		"UPDATEDBYUSERLOGINNAME = ? WHERE USER_ID = ?";
	private static final String UPDATE_HIERARCHY =
		"UPDATE PROFILEHIERARCHYAPPASSOC SET PARENTID = ?, DATEUPDATED = " +
		"SYSDATE, UPDATEDBYUSERLOGINNAME = ? WHERE CUSTOMERPROFILEID = ? AND " +
		"APPID = ?";
	/**
	 * Bind the new value and updater login, then profile id and attribute name as the key.
	 */
	private static final String UPDATE_PROFILE_ATTRIBUTE =
		"UPDATE CUSTOMERPROFILE_ATTRIB SET ATTRIB_VALUE_TXT = ?, " +
		"UPDATEDBYUSERLOGINNAME = ? WHERE CUSTOMERPROFILEID = ? AND " +
		"ATTRIB_NM = ?";
	private static final String DELETE_ATTRIBUTE =
		"DELETE FROM CUSTOMERPROFILE_ATTRIB WHERE CUSTOMERPROFILEID = ? AND " +
		"ATTRIB_NM = ?";
	/**
	 * Joins profiles to their role rows, so a profile appears once per matching role row;
	 * CUSTOMERPROFILEID is qualified because both tables have it. Bind account number, then app
	 * role id.
	 */
	private static final String GET_PROFILE_FOR_ACCOUNT_BY_ROLE =
		"SELECT CUSTOMERPROFILE.CUSTOMERPROFILEID, USER_ID, ACCOUNTNUMBER, " +
		"PHONENUMBER, ORG_ID, STATUS, WALLET_ID FROM CUSTOMERPROFILE, CUST_PRFL_APP_ROLE " +
		"WHERE ACCOUNTNUMBER = ? AND CUSTOMERPROFILE.CUSTOMERPROFILEID = " +
		"CUST_PRFL_APP_ROLE.CUSTOMERPROFILEID AND APP_ROLE_ID = ?";

	/**
	 * The voicemail role id is pasted into the text once, when the class is initialised. NOT
	 * EXISTS keeps profiles with no role row other than that one, including profiles with no role
	 * rows; bind account number, then phone number.
	 */
	private static final String GET_PROFILE_FOR_ACCOUNT_AND_PHONE_WITHOUT_VOICEMAIL_ROLE =
		"SELECT CUSTOMERPROFILEID, USER_ID, ACCOUNTNUMBER, " +
		"PHONENUMBER, ORG_ID, STATUS, WALLET_ID FROM CUSTOMERPROFILE TMP WHERE " +
		"ACCOUNTNUMBER = ? AND PHONENUMBER = ? AND NOT EXISTS (SELECT " +
		"CUST_PRFL_APP_ROLE_ID FROM CUST_PRFL_APP_ROLE WHERE " +
		"CUST_PRFL_APP_ROLE.CUSTOMERPROFILEID = TMP.CUSTOMERPROFILEID AND " +
		"APP_ROLE_ID != " +
		DatabaseValues.getInstance().getVoicemail_voicemail() + ")";
	/**
	 * Same role filter, but only for rows with a null phone number, so account number is the only
	 * placeholder.
	 */
	private static final String GET_PROFILE_FOR_ACCOUNT_WITHOUT_PHONE_OR_VOICEMAIL_ROLE =
		"SELECT CUSTOMERPROFILEID, USER_ID, ACCOUNTNUMBER, " +
		"PHONENUMBER, ORG_ID, STATUS, WALLET_ID FROM CUSTOMERPROFILE TMP WHERE " +
		"ACCOUNTNUMBER = ? AND PHONENUMBER IS NULL AND NOT EXISTS (SELECT " +
		"CUST_PRFL_APP_ROLE_ID FROM CUST_PRFL_APP_ROLE WHERE " +
		"CUST_PRFL_APP_ROLE.CUSTOMERPROFILEID = TMP.CUSTOMERPROFILEID AND " +
		"APP_ROLE_ID != " +
		DatabaseValues.getInstance().getVoicemail_voicemail() + ")";
	private static final String GET_CHILD_PROFILE_IDS =
		"SELECT CUSTOMERPROFILEID FROM PROFILEHIERARCHYAPPASSOC WHERE " +
		"PARENTID = ?";
	/**
	 * Not a full statement; getChildProfileIdsByAppStatement appends it after AND.
	 */
	private static final String FOR_APPID =
		"APPID = ?";
	
	/**
	 * Looks up profile ids by account number.
	 */
	private static final  String GET_PROFILE_IDS_FOR_ACCOUNT = 
		"SELECT CUSTOMERPROFILEID FROM CUSTOMERPROFILE WHERE ACCOUNTNUMBER = ?";
	
	/**
	 * Sets the account number (first parameter) on one profile (second parameter).
	 */
	private static final  String UPDATE_ACCOUNT_NUMBER = 
		"UPDATE CUSTOMERPROFILE SET ACCOUNTNUMBER = ? WHERE CUSTOMERPROFILEID = ?";

	public PreparedStatement getNextId(Connection cpm)
		throws CustomException {
		return getStatement(cpm, GET_NEXT_ID);
	}

	public PreparedStatement getCreateGenericStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, CREATE_GENERIC);
	}

	public PreparedStatement getCreateStatement(Connection cpm)
	throws CustomException
{
		return getStatement(cpm, CREATE_RESIDENTIAL_MINIMAL);
}

	public PreparedStatement getCreateAttributeStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, CREATE_ATTRIBUTE);
	}

	public PreparedStatement getCreateHierarchyStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, CREATE_HIERARCHY);
	}

	public PreparedStatement getUpdateStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, UPDATE);
		
	}
	
	/**
	 * The profile ids found here for one account number can each be bound to the update statement
	 * below with a new number.
	 */
	public PreparedStatement getOldBTNStatement(Connection cpm)
		throws CustomException {
    	return getStatement(cpm, GET_PROFILE_IDS_FOR_ACCOUNT);
    }
	
	public PreparedStatement getUpdateBTNStatement(Connection cpm)
	throws CustomException {
		return getStatement(cpm, UPDATE_ACCOUNT_NUMBER);
	}
	

	public PreparedStatement getSetUserStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, SET_USER);
	}

	public PreparedStatement getUpdateStatusStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, UPDATE_STATUS);
	}

	public PreparedStatement getUpdateStatusByUserIdStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, UPDATE_STATUS_BY_USERID);
	}

	public PreparedStatement getUpdateHierarchyStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, UPDATE_HIERARCHY);
	}

	public PreparedStatement getUpdateProfileAttributeStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, UPDATE_PROFILE_ATTRIBUTE);
	}

	public PreparedStatement getDeleteAttributeStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, DELETE_ATTRIBUTE);
	}

	/**
	 * Draws from a sequence separate from profile ids; the value fits the wallet id placeholder of
	 * the minimal create.
	 */
	public PreparedStatement getNextWalletId(Connection cpm)
		throws CustomException {
		return getStatement(cpm, GET_NEXT_WALLET_ID);
	}

	public PreparedStatement getExistingWalletId(Connection cpm)
		throws CustomException {
		return getStatement(cpm, GET_EXST_WALLET_ID);
	}

	public PreparedStatement getProfileForAccountByRoleStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, GET_PROFILE_FOR_ACCOUNT_BY_ROLE);
	}

	public PreparedStatement getProfileForAccountAndPhoneWithoutVoicemailRoleStatement(
		Connection cpm)
		throws CustomException {
		return getStatement(cpm,
			GET_PROFILE_FOR_ACCOUNT_AND_PHONE_WITHOUT_VOICEMAIL_ROLE);
	}

	public PreparedStatement getProfileForAccountWithoutPhoneOrVoicemailRoleStatement(
		Connection cpm)
		throws CustomException {
		return getStatement(cpm,
			GET_PROFILE_FOR_ACCOUNT_WITHOUT_PHONE_OR_VOICEMAIL_ROLE);
	}

	public PreparedStatement getChildProfileIdsStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, GET_CHILD_PROFILE_IDS);
	}

	/**
	 * The text becomes "... WHERE PARENTID = ? AND APPID = ?", so parent id binds first and app id
	 * second.
	 */
	public PreparedStatement getChildProfileIdsByAppStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, GET_CHILD_PROFILE_IDS + " AND " + FOR_APPID);
	}
}
