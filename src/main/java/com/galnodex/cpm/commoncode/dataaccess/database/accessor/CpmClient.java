/*
 * Fixes the data source name, IdMDataSource, for the accessors that extend this class.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.accessor;

public class CpmClient extends JdbcClient {

	public String getDataSource() {
		return "IdMDataSource";
	}
}
