/*
 * Abstract JDBC helper: a subclass names a JNDI data source, and callers use the methods here to
 * open connections, prepare and run statements, commit, roll back and close. JDBC failures are
 * logged and rethrown as CustomException code "99" whose message is "Error while performing JDBC
 * functionality - " plus the cause message; only that text is passed on, not the cause object. The
 * close and rollback helpers never throw, so they can run in finally and catch blocks. Callers own
 * each connection, statement and result set they receive and release them through the matching
 * close method.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.accessor;

import com.galnodex.cpm.commoncode.domain.CustomerProfile;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public abstract class JdbcClient {
	/**
	 * Null until the first getLogger call creates it, so always reach it through getLogger.
	 */
	private Logger logger = null;

	private Logger getLogger() {
		if (logger == null)
			logger = Logger.getLogger(JdbcClient.class);
		return logger;
	}

	public abstract String getDataSource();

	/**
	 * Tries three JNDI names in turn and stops at the first that resolves: the name as given, then
	 * "java:/" + name, then "java:comp/env/jdbc/" + name. For a name of "CpmDS" that is "CpmDS",
	 * "java:/CpmDS" and "java:comp/env/jdbc/CpmDS". A NamingException only moves on to the next
	 * form. When all three fail, or the data source cannot supply a connection, a CustomException
	 * code "99" is thrown. A bound object that is not a DataSource fails the cast, and the outer
	 * catch turns that into the same exception.
	 */
	public Connection getConnection() throws CustomException {
		Connection connection = null;
		DataSource ds = null;
		try {

			try {
				ds = (DataSource) new InitialContext()
						.lookup(getDataSource());
				getLogger().info("datasource acquired");
			} catch (NamingException e) {

				ds = null;
			}
			if (ds == null) {
				try {
					ds = (DataSource) new InitialContext()
							.lookup("java:/" + this.getDataSource());
					getLogger().info("datasource acquired");
				} catch (NamingException e) {

					ds = null;

				}
			}

			if (ds == null) {
				try {
					ds = (DataSource) new InitialContext()
							.lookup("java:comp/env/jdbc/" + this.getDataSource());
					getLogger().info("datasource acquired");
				} catch (NamingException e) {

					ds = null;
				}
			}
			if (ds == null) {
				String msg = "Data Source is null";
				getLogger()
						.info(msg);

				throw new CustomException("99",
						"Error while performing JDBC functionality" + " - " + msg);
			} else {
				connection = ds.getConnection();
				return connection;

			}
		} catch (Exception e) {
			String msg = e.getMessage();
			getLogger()
					.error(msg, e);
			throw new CustomException("99",
					"Error while performing JDBC functionality" + " - " + msg);
		}

	}

	/**
	 * When setting the auto-commit mode fails, the connection is closed before the exception is
	 * thrown, so the caller never holds a connection in an unknown mode.
	 */
	public Connection getConnection(boolean autoCommit) throws CustomException {
		Connection connection = getConnection();
		try {
			connection.setAutoCommit(autoCommit);
			return connection;
		} catch (SQLException e) {
			String msg = e.getMessage();
			getLogger().error(msg, e);
			closeConnection(connection);

			throw new CustomException(
					"99",
					"Error while performing JDBC functionality" + " - " + msg);

		}
	}

	/**
	 * Any failure is logged and rethrown as code "99"; this includes the NullPointerException from
	 * a null connection.
	 */
	public void commitChanges(Connection connection) throws CustomException {
		try {
			connection.commit();
			return;
		} catch (Exception e) {
			String msg = e.getMessage();
			getLogger().error(msg, e);
			throw new CustomException(
					"99",
					"Error while performing JDBC functionality" + " - " + msg);
		}
	}

	/**
	 * Ignores a null connection and only logs a failed rollback as a warning, so it can run inside
	 * a catch block without hiding the first error.
	 */
	public void doRollback(Connection connection) {
		if (connection != null) {
			try {
				connection.rollback();
			} catch (SQLException e) {
				getLogger().warn("failed rollback", e);
			}
		}
	}

	/**
	 * Auto-commit is switched back on before close so that a pooled connection goes back in its
	 * default mode; the connection is closed even when that fails. Null or already closed
	 * connections are ignored and errors are only logged.
	 */
	public void closeConnection(Connection connection) {
		try {
			if (connection != null && !connection.isClosed()) {
				try {
					if (!connection.getAutoCommit()) {
						connection.setAutoCommit(true);
					}
				} finally {
					connection.close();
				}
				getLogger().trace("connection returned to pool");
			}
		} catch (SQLException e) {
			getLogger().error("DatabaseAccessor.closeConnection error", e);
		}
	}

	/**
	 * Null is ignored and close errors are only logged; closeResultSet below follows the same
	 * rules.
	 */
	public void closePreparedStatement(PreparedStatement preparedStatement) {
		try {
			if (preparedStatement != null) {
				preparedStatement.close();
			}
		} catch (SQLException e) {
			getLogger().error("DatabaseAccessor.closePreparedStatement error",
					e);
		}
	}

	public void closeResultSet(ResultSet resultSet) {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (SQLException e) {
			getLogger().error("DatabaseAccessor.closeResultSet error", e);
		}
	}

	// general query methods
	protected PreparedStatement createPreparedStatement(Connection connection,
			String query) throws CustomException {
		// Unlike getStatement, this logs the SQL text that failed to prepare.
		try {
			return connection.prepareStatement(query);
		} catch (SQLException e) {
			String msg = e.getMessage();
			getLogger().error(
					"DatabaseAccessor.createPreparedStatement unexpected error: "
							+ query, e);
			throw new CustomException("99",
					"Error while performing JDBC functionality" + " - " + msg);
		}
	}

	/**
	 * Returns the number of rows changed and logs it at info level; the statement stays open for
	 * the caller to close.
	 */
	public int executeUpdate(PreparedStatement preparedStatement)
			throws CustomException {

		int rowsImpacted = 0;

		try {
			rowsImpacted = preparedStatement.executeUpdate();
			getLogger()
					.info("rows impacted = " + rowsImpacted);
			return rowsImpacted;

		} catch (SQLException e) {
			String msg = e.getMessage();
			getLogger().error(msg, e);
			throw new CustomException(
					"99",
					"Error while performing JDBC functionality" + " - " + msg);
		}
	}

	/**
	 * The returned result set belongs to the caller, who must close it first and then the
	 * statement, using closeResultSet and closePreparedStatement.
	 */
	public ResultSet executeQuery(PreparedStatement preparedStatement)
			throws CustomException {
		ResultSet resultSet = null;
		try {
			resultSet = preparedStatement.executeQuery();
			return resultSet;

		} catch (SQLException e) {
			String msg = e.getMessage();
			getLogger().error(msg, e);
			throw new CustomException(
					"99",
					"Error while performing JDBC functionality" + " - " + msg);
		}
	}

	protected PreparedStatement getStatement(Connection connection, String sql)
			throws CustomException{
		PreparedStatement ps = null;

		try {
			ps = connection.prepareStatement(sql);

			return ps;
		} catch (SQLException e) {
			String msg = e.getMessage();
			getLogger().error(msg, e);
			throw new CustomException(
					"99",
					"Error while performing JDBC functionality" + " - " + msg);
		}

	}
	 /**
	  * Binds the same email to parameter 1 and each profile's id to parameter 2, queues one row
	  * per profile, and sends them all in one executeBatch call. Email e with profiles A and B
	  * queues (e, A) and (e, B) and logs one count per row, such as [1, 1]. On SQLException the
	  * given accessor rolls back the given connection before the CustomException is thrown. Commit
	  * and closing the statement and connection are left to the caller.
	  */
	 public void executeBatchUpdate(PreparedStatement statement,List<CustomerProfile> prfs,String email,CpmCommonAssociationAccessor cpmCommonAssociationAccessor,Connection connection) throws CustomException{
			 
			 int[] rowsImpactedArray=null;
			try{
				for(CustomerProfile profile:prfs)
				{
					statement.setString(1, email);
					statement.setString(2, profile.getCustomerProfileId());
					statement.addBatch();
				}
				rowsImpactedArray=statement.executeBatch();
					getLogger().info("rows impacted = " +Arrays.toString(rowsImpactedArray));

			}catch(SQLException e){
				String msg = e.getMessage();
				getLogger().error(msg,e);
				cpmCommonAssociationAccessor.doRollback(connection);
				throw new CustomException("99","Error while performing JDBC functionality"+" - "+msg);
			}	
		}
}
