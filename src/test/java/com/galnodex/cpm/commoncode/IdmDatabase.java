package com.galnodex.cpm.commoncode;

import com.galnodex.cpm.commoncode.dataaccess.database.accessor.CpmCommonUserAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.CpmCommonUserHandler;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.mariadb.jdbc.MariaDbDataSource;

/**
 * The host's part in the tests: binds the MariaDB started by bin/start as IdMDataSource through a
 * JNDI provider, before any library class reads the database. Also reads and writes rows that no
 * handler touches, and makes unique accounts and users.
 */
public final class IdmDatabase {

	private static final String URL = "jdbc:mariadb://127.0.0.1:33306/idm?user=idm&password=idm&permitNoResults=true";
	/**
	 * Starting from the clock keeps runs apart: 123456789012 ms gives 56789012, so at most eight
	 * digits, and each call adds one.
	 */
	private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis() % 100000000L);
	private static MariaDbDataSource dataSource;

	private IdmDatabase() {
	}

	public static synchronized void bind() throws SQLException, NamingException {
		// Binds only once per JVM; later calls return at once, and synchronized keeps two test
		// classes from binding twice.
		if (dataSource == null) {
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
			System.setProperty("org.osjava.sj.jndi.shared", "true");
			dataSource = new MariaDbDataSource(URL);
			new InitialContext().bind("IdMDataSource", dataSource);
		}
	}

	/** A number no other test of this run has had, for unique logins and accounts. */
	public static String unique() {
		return String.valueOf(SEQUENCE.incrementAndGet());
	}

	/** A unique account number of the given length. */
	public static String account(int length) {
		// Pads with zeros, then cuts: number 56789013 and length 13 give "5678901300000". A length
		// below the number's digit count drops its last digits, so accounts may repeat; a length
		// beyond digits plus 13 throws.
		return (unique() + "0000000000000").substring(0, length);
	}

	/** A user stored in AUTH_USER through CpmCommonUserHandler, with login@example.com; returns its id. */
	public static String user(String login) throws CustomException {
		CpmCommonUserAccessor accessor = new CpmCommonUserAccessor();
		// The connection is closed in finally even when createUser throws.
		Connection connection = accessor.getConnection();
		try {
			return new CpmCommonUserHandler().createUser(connection, login, "Ann", "Lee", login + "@example.com", "1", "tester");
		} finally {
			accessor.closeConnection(connection);
		}
	}

	public static int execute(String sql, Object... values) throws SQLException {
		// Needs bind() first; before it dataSource is null and this throws NullPointerException.
		try (Connection c = dataSource.getConnection(); PreparedStatement ps = prepare(c, sql, values)) {
			return ps.executeUpdate();
		}
	}

	/** The first column of every row. */
	public static List<String> column(String sql, Object... values) throws SQLException {
		List<String> result = new ArrayList<String>();
		try (Connection c = dataSource.getConnection(); PreparedStatement ps = prepare(c, sql, values);
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				// A NULL column adds null to the list.
				result.add(rs.getString(1));
			}
		}
		return result;
	}

	/** The first column of the only row, or null when there is none. */
	public static String value(String sql, Object... values) throws SQLException {
		List<String> result = column(sql, values);
		// Rows after the first are ignored.
		return result.isEmpty() ? null : result.get(0);
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// JDBC parameters count from 1.
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
