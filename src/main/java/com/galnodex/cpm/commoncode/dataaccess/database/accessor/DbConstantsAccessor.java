/*
 * Supplies lookup statements for node types and for the app role id of an application and role
 * pair.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.accessor;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class DbConstantsAccessor extends CpmClient {

	/**
	 * UNIQUE is Oracle's synonym for DISTINCT, so duplicate id and code pairs come back once.
	 */
	private static final String GET_NODE_NM_NODE_TYPE =
		"SELECT UNIQUE NODE_TYPE_ID, NODE_TYPE_CD FROM NODE_TYPE";
	private static final String GET_APP_ROLE_ID =
		"SELECT APP_ROLE_ID FROM APP_ROLE WHERE APPID = ? AND ROLEID = ?";

	public PreparedStatement getNodeTypesStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, GET_NODE_NM_NODE_TYPE);
	}

	public PreparedStatement getAppRoleIdStatement(Connection cpm)
		throws CustomException {
		return getStatement(cpm, GET_APP_ROLE_ID);
	}
}
