/*
 * Prepares the statement that renames a user's login in AUTH_USER, stamping who made the change
 * and when.
 */
package com.galnodex.cpm.commoncode.dataaccess.combined.accessor;

import com.galnodex.cpm.commoncode.dataaccess.database.accessor.JdbcClient;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class UserAccessor extends JdbcClient
{
	/**
	 * Bind the new login, the updater's login, then the current login. Every row matching the
	 * current login is renamed, and if none match the update count is zero.
	 */
	private static final String UPDATE_LOGIN = 
		"UPDATE AUTH_USER SET LOGIN_NME = ?, DATETIMEUPDATED = SYSDATE, UPDATEDBYUSERLOGINNAME = ? " +
		"WHERE LOGIN_NME = ?";
	
	@Override
	public String getDataSource() { return "IdMDataSource"; }
	
	public PreparedStatement getChangeLoginStatement(Connection connection) throws CustomException
	{
		return getStatement(connection, UPDATE_LOGIN);
	}
}
