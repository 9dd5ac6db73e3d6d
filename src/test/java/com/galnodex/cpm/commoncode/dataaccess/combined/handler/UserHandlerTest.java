/*
 * Checks that UserHandler.changeLogin moves a login both in the AUTH_USER table and in the
 * ClearTrust identity service, and that a refused rename leaves both unchanged. Each test seeds
 * users through the user helper, which writes the database row first and then the identity, and
 * reads the stored login back with a direct query by user id. The first test also runs the
 * overload that takes a connection, where the test itself commits and closes that connection.
 */
package com.galnodex.cpm.commoncode.dataaccess.combined.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.IdmDatabase;
import com.galnodex.cpm.commoncode.dataaccess.combined.accessor.UserAccessor;
import com.galnodex.cpm.commoncode.dataaccess.webservice.handler.ClearTrustIdentityHandler;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

/** A login is changed in AUTH_USER and in the identity service together. */
public class UserHandlerTest {

	private final UserHandler handler = new UserHandler();
	private final ClearTrustIdentityHandler identities = new ClearTrustIdentityHandler();

	@BeforeClass
	public static void bind() throws Exception {
		IdmDatabase.bind();
	}

	/** A user stored in AUTH_USER and in the identity service; returns its id. */
	static String user(String login) throws CustomException {
		String id = IdmDatabase.user(login);
		// The identity gets a fixed password, department and company value; the tests only check
		// its login through isLoginAvailable.
		new ClearTrustIdentityHandler().createUser(login, "Start123", "department", "CTL");
		return id;
	}

	private String login(String userId) throws Exception {
		return IdmDatabase.value("SELECT LOGIN_NME FROM AUTH_USER WHERE USER_ID = ?", userId);
	}

	@Test
	public void loginIsRenamedInBothPlaces() throws Exception {
		String old = "old" + IdmDatabase.unique();
		String userId = user(old);
		String renamed = "new" + IdmDatabase.unique();
		handler.changeLogin(old, renamed, "tester");
		assertEquals(renamed, login(userId));
		// After a rename the old login is free again in the identity service and the new one is
		// held.
		assertTrue(identities.isLoginAvailable(old));
		assertFalse(identities.isLoginAvailable(renamed));

		String again = "again" + IdmDatabase.unique();
		UserAccessor accessor = new UserAccessor();
		Connection connection = accessor.getConnection(false);
		try {
			// The test commits before asserting because the assertions read through separate
			// queries; closeConnection sits in finally so a failed rename still releases the
			// connection.
			handler.changeLogin(connection, renamed, again, "tester");
			accessor.commitChanges(connection);
		} finally {
			accessor.closeConnection(connection);
		}
		assertEquals(again, login(userId));
		assertFalse(identities.isLoginAvailable(again));
	}

	@Test
	public void takenLoginIsRefusedAndNothingChanges() throws Exception {
		String first = "first" + IdmDatabase.unique();
		String taken = "taken" + IdmDatabase.unique();
		String userId = user(first);
		user(taken);
		try {
			handler.changeLogin(first, taken, "tester");
			fail("took a login that is in use");
		} catch (CustomException e) {
			// A login already held by another user is refused with code -12.
			assertEquals("-12", e.getCode());
		}
		// Neither store changed: the row keeps the first login and the identity service still
		// holds it.
		assertEquals(first, login(userId));
		assertFalse(identities.isLoginAvailable(first));
	}
}
