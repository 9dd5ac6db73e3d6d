/*
 * Reads key and value pairs from a two-column result set into a map, and binds an app id and role
 * id pair into a prepared statement. Any SQLException is logged under this class's own name before
 * being rethrown as CustomException code "99".
 */
package com.galnodex.cpm.commoncode.dataaccess.database.transformer;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Transforms Java objects to DB and DB values to Java objects
 */
public class DbConstantsTransformer extends DataBaseTransformer {
	private Logger logger = null;
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(DbConstantsTransformer.class);
		}
		return logger;
	}
	/**
	 * Column 1 becomes the key and column 2 the value. A repeated key keeps the later row's value,
	 * and an empty result gives an empty map.
	 */
	public HashMap<String, String> getNodeMap(ResultSet resultSet) throws CustomException {
			try {
				HashMap<String, String> nodeMap = new HashMap<String, String>();
				while (resultSet.next()) {
						nodeMap.put(resultSet.getString(1), resultSet.getString(2));
				}
				return nodeMap;
			} catch (SQLException e) {
				getLogger().error(e,e);
				throw new CustomException("99", "Internal Sql Exception");
			}
	}

	/**
	 * 
	 * @param statement
	 * @param appId
	 * @param roleId
	 * @throws CustomException 
	 */
	public void populateStatementByAppIdAndRoleId(
			PreparedStatement statement, String appId, String roleId)
			throws CustomException {
		// Binds appId at position 1 and roleId at position 2.
		try {
			statement.setString(1, appId);
			statement.setString(2, roleId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

}
