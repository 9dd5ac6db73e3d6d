/*
 * Reads two pieces of reference data: a string-to-string map built from the node-types query, and
 * a single app-role id for an app and role pair. Each method opens its own connection through the
 * accessor, runs one prepared query, and lets the transformer turn the result into the return
 * value. It then closes the statement, and the connection in finally, so failures propagate as
 * CustomException only after the connection is released.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

import com.galnodex.cpm.commoncode.dataaccess.database.accessor.DbConstantsAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.DbConstantsTransformer;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class DbConstantsHandler {
	
	public HashMap<String, String> getNodeNameTypeMap() throws CustomException {
		Connection connection=null;
		DbConstantsAccessor accessor=new DbConstantsAccessor();
		DbConstantsTransformer transformer=new DbConstantsTransformer();
		HashMap<String, String> nodeNameTypeMap = null;
		try {
			connection=accessor.getConnection();
			PreparedStatement preparedStatement=accessor.getNodeTypesStatement(connection);
			nodeNameTypeMap=transformer.getNodeMap(accessor.executeQuery(preparedStatement));			
			accessor.closePreparedStatement(preparedStatement);
		} finally {
			accessor.closeConnection(connection);				
		}
		return nodeNameTypeMap;
	}
	
	public String getAppRoleId(String appId, String roleId) throws CustomException {
		Connection connection=null;
		DbConstantsAccessor accessor=new DbConstantsAccessor();
		DbConstantsTransformer transformer=new DbConstantsTransformer();
		String appRoleId = null;
		try {
			connection=accessor.getConnection();
			PreparedStatement preparedStatement=accessor.getAppRoleIdStatement(connection);
			// The app id and role id are bound before the query runs, and the transformer reduces
			// the result to one string.
			transformer.populateStatementByAppIdAndRoleId(preparedStatement, appId, roleId);
			ResultSet rs=accessor.executeQuery(preparedStatement);
			appRoleId=transformer.getString(rs);
			accessor.closePreparedStatement(preparedStatement);
		} finally {
			accessor.closeConnection(connection);				
		}
		return appRoleId;
	}
}
