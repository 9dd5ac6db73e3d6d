/*
 * Takes one login through its whole life in the identity service via ClearTrustIdentityHandler:
 * create, read and set a property, change, reset and expire the password, rename, then delete. It
 * also checks the failure paths. Refused calls raise CustomException codes. Failed service calls
 * are expected to leave a row in AZURE_SERVICE_FALLOUT_DATA, keyed by login and service name,
 * which the test reads through IdmDatabase.
 */
package com.galnodex.cpm.commoncode.dataaccess.webservice.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.IdmDatabase;
import com.galnodex.cpm.commoncode.dataaccess.webservice.accessor.ClearTrustIdentityAccessor;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;
import com.galnodex.cpm.commoncode.graph.AzureGraphAPIConsumption;

import org.junit.BeforeClass;
import org.junit.Test;

/** Identities kept in the identity service through ClearTrustIdentityHandler. */
public class ClearTrustIdentityHandlerTest {

	private final ClearTrustIdentityHandler handler = new ClearTrustIdentityHandler();

	@BeforeClass
	public static void bind() throws Exception {
		IdmDatabase.bind();
	}

	@Test
	public void identityIsCreatedChangedAndDeleted() throws Exception {
		String login = "id" + IdmDatabase.unique() + "@example.com";
		assertTrue(handler.isLoginAvailable(login));
		// The last two arguments name a property and its first value; getProperty reads "CTL"
		// straight back.
		handler.createUser(login, "Start123", "department", "CTL");
		assertFalse(handler.isLoginAvailable(login));
		assertEquals("CTL", handler.getProperty(login, "department"));
		handler.setProperty(login, "department", "EMB");
		assertEquals("EMB", handler.getProperty(login, "department"));

		handler.changePassword(login, "Next1234", "Start123");
		try {
			// Once the password has changed, the old one no longer works as the current password,
			// and the change is refused with "102".
			handler.changePassword(login, "Other123", "Start123");
			fail("changed the password with a wrong old one");
		} catch (CustomException e) {
			assertEquals("102", e.getCode());
		}
		handler.resetPassword(login, "Reset123");
		handler.resetPasswordWithOrderNumber(login, "Order123");
		handler.expirePassword(login);
		// "Order123" works as the old password here, so the password set by
		// resetPasswordWithOrderNumber replaced the one from resetPassword, and the expiry doesn't
		// block a change.
		handler.changePassword(login, "Final123", "Order123");

		String renamed = "renamed" + IdmDatabase.unique();
		// Renaming frees the old login and takes the new one, and the password carries over:
		// "Final123" still works as the old password.
		handler.changeLogin(login, renamed);
		assertTrue(handler.isLoginAvailable(login));
		assertFalse(handler.isLoginAvailable(renamed));
		handler.changePassword(renamed, "Last1234", "Final123");
		handler.deleteUser(renamed);
		assertTrue(handler.isLoginAvailable(renamed));
	}

	@Test
	public void failuresAreRecordedAsFallout() throws Exception {
		String login = "dup" + IdmDatabase.unique();
		handler.createUser(login, "Start123", "department", "CTL");
		try {
			// The upper-cased copy counts as a duplicate of the lower-case login, so logins are
			// compared without regard to case.
			handler.createUser(login.toUpperCase(), "Start123", "department", "CTL");
			fail("created a login twice");
		} catch (CustomException e) {
			assertEquals("102", e.getCode());
		}
		// The fallout row is stored under the login exactly as the failing call was given it, here
		// upper-cased.
		String request = IdmDatabase.value("SELECT REQUEST_DETAILS FROM AZURE_SERVICE_FALLOUT_DATA WHERE LOGIN = ? AND SERVICE_NAME = 'createUserWithProperty'",
				login.toUpperCase());
		// The request text is the assertion message, so a failure shows what was stored; it must
		// name the login but not contain the password.
		assertTrue(request, request.contains(login.toUpperCase()) && !request.contains("Start123"));

		String bare = "bare" + IdmDatabase.unique();
		// Created through the accessor with no department, so reading the department has nothing
		// to return.
		new ClearTrustIdentityAccessor().createUser(bare, "Start123");
		try {
			new AzureGraphAPIConsumption().getProperty(bare, "department");
			fail("read a department that was never set");
		} catch (CustomException e) {
			assertEquals("-413", e.getCode());
		}
		// A failed getProperty call is recorded with status "FAILED".
		assertEquals("FAILED", IdmDatabase.value("SELECT STATUS FROM AZURE_SERVICE_FALLOUT_DATA WHERE LOGIN = ? AND SERVICE_NAME = 'getProperty'", bare));
		try {
			handler.deleteUser("gone" + IdmDatabase.unique());
			fail("deleted an unknown login");
		} catch (CustomException e) {
			assertEquals("102", e.getCode());
		}
	}

	@Test
	public void signInTypeFollowsTheAtSigns() throws Exception {
		AzureGraphAPIConsumption graph = new AzureGraphAPIConsumption();
		// No at sign gives "username" and one gives "emailAddress"; two are refused with "310".
		assertEquals("username", graph.getSignInType("jdoe"));
		assertEquals("emailAddress", graph.getSignInType("jdoe@example.com"));
		try {
			graph.getSignInType("j@doe@example.com");
			fail("accepted two at signs");
		} catch (CustomException e) {
			assertEquals("310", e.getCode());
		}
	}
}
