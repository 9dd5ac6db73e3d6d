/*
 * Holds the SQL for user identity rows, their named attributes and hint question rows, handing
 * each out as a PreparedStatement from the inherited getStatement. A new user's id is read first
 * through getNextUserIdStatement and bound into the identity insert and as the user id of
 * attribute and hint inserts, whose own row ids come from sequences inside the SQL.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.accessor;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class CpmCommonUserAccessor extends CpmClient {

	private static final String GET_NEXT_USERID =
		"SELECT AUTH_USER_SEQ.nextval from dual";
	/**
	 * Seven placeholders: user id, first name, last name, login, email, status code, creator
	 * login.
	 */
	private static final String INSERT_IDENTITY =
		"INSERT INTO AUTH_USER (USER_ID, DATETIMECREATED, FRST_NME, LAST_NME, " +
		"LOGIN_NME, EMAIL_ADR, USER_STUS_CD, CREATEDBYUSERLOGINNAME) VALUES " +
		"(?, SYSDATE, ?, ?, ?, ?, ?, ?)";
	private static final String INSERT_ATTRIBUTE =
		"INSERT INTO AUTH_USER_ATTRIB (AUTH_USER_ATTRIB_ID, USER_ID, ATTRIB_NM, " +
		"ATTRIB_VALUE_TXT, CREATEDBYUSERLOGINNAME, DATETIMECREATED) VALUES " +
		"(AUTH_USER_ATTRIB_SEQ.nextval, ?, ?, ?, ?, SYSDATE)";
	private static final String INSERT_HINT =
		"INSERT INTO AUTH_USER_HNT (AUTH_USER_HNT_ID, USER_ID, HNT_QSTN_TXT, " +
		"HNT_ANS_TXT, HNT_STUS_CD, DATETIMECREATED) VALUES " +
		"(AUTH_USER_HNT_SEQ.nextval, ?, ?, ?, ?, SYSDATE)";
	/**
	 * Login name is not among the updated columns; user id is the last placeholder.
	 */
	private static final String UPDATE_IDENTITY =
		"UPDATE AUTH_USER SET FRST_NME = ?, LAST_NME = ?, EMAIL_ADR = ?, " +
		"DATETIMEUPDATED = SYSDATE, UPDATEDBYUSERLOGINNAME = ? WHERE USER_ID = ?";
	private static final String UPDATE_STATUS =
		"UPDATE AUTH_USER SET USER_STUS_CD = ?, DATETIMEUPDATED = SYSDATE, " +
		"UPDATEDBYUSERLOGINNAME = ? WHERE USER_ID = ?";
	/**
	 * Bind value, updater login, user id, then attribute name.
	 */
	private static final String UPDATE_ATTRIBUTE =
		"UPDATE AUTH_USER_ATTRIB SET ATTRIB_VALUE_TXT = ?, DATETIMEUPDATED = " +
		"SYSDATE, UPDATEDBYUSERLOGINNAME = ? WHERE USER_ID = ? AND ATTRIB_NM = ?";
	/**
	 * Targets one hint row by user id and hint id, bound fourth and fifth; no updater login is
	 * recorded.
	 */
	private static final String UPDATE_HINT =
		"UPDATE AUTH_USER_HNT SET HNT_QSTN_TXT = ?, HNT_ANS_TXT = ?, " +
		"HNT_STUS_CD = ?, DATETIMEUPDATED = SYSDATE WHERE USER_ID = ? AND " +
		"AUTH_USER_HNT_ID = ?";
	/**
	 * Removes every attribute row of that name for the user, whether one or several.
	 */
	private static final String DELETE_ATTRIBUTE =
		"DELETE FROM AUTH_USER_ATTRIB WHERE USER_ID = ? AND ATTRIB_NM = ?";

	public PreparedStatement getNextUserIdStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, GET_NEXT_USERID);
	}

	public PreparedStatement getInsertIdentityStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, INSERT_IDENTITY);
	}

	public PreparedStatement getInsertAttributeStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, INSERT_ATTRIBUTE);
	}

	public PreparedStatement getInsertHintStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, INSERT_HINT);
	}

	public PreparedStatement getUpdateIdentityStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, UPDATE_IDENTITY);
	}

	public PreparedStatement getUpdateIdentityStatusStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, UPDATE_STATUS);
	}

	public PreparedStatement getUpdateAttributeStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, UPDATE_ATTRIBUTE);
	}

	public PreparedStatement getUpdateHintStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, UPDATE_HINT);
	}

	public PreparedStatement getDeleteAttributeStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, DELETE_ATTRIBUTE);
	}
}
