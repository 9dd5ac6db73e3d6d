/*
 * Prepares the two statements for creating a bare AUTH_USER row: one reads the next value of
 * AUTH_USER_SEQ, the other inserts the identity. A caller can read that value and bind it as
 * parameter 1 of the insert.
 */
package com.galnodex.cpm.commoncode.dataaccess.combined.accessor;

import com.galnodex.cpm.commoncode.dataaccess.database.accessor.JdbcClient;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class ShellUserAccessor extends JdbcClient
{
	private static final String GET_NEXT_USERID = 
		"SELECT AUTH_USER_SEQ.nextval from dual";
	
	/**
	 * Seven placeholders in order: user id, first name, last name, login, email, status code,
	 * creator login; DATETIMECREATED comes from SYSDATE.
	 */
	private static final String INSERT_IDENTITY = 
		"INSERT INTO AUTH_USER (USER_ID, DATETIMECREATED, FRST_NME, LAST_NME, LOGIN_NME, EMAIL_ADR, USER_STUS_CD, CREATEDBYUSERLOGINNAME) " +
		"VALUES (?, SYSDATE, ?, ?, ?, ?, ?, ?)";
	
	@Override
	public String getDataSource() { return "IdMDataSource"; }
	
	public PreparedStatement getNextUserIdStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, GET_NEXT_USERID);
	}
	
	public PreparedStatement getInsertIdentityStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, INSERT_IDENTITY);
	}
}
