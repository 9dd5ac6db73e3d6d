/*
 * Tests CpmCommonUserHandler on user records: creation, attribute upserts and deletes, user and
 * status updates, and security hints. The @Before method opens a connection and creates a fresh
 * user on it, and @After closes it, so the handler calls in a test that take a connection share
 * that one. Results are read back through getUserByUserId or getUserByLogin, and attribute values
 * are picked from the returned list by RetrievalHandlerTest.value.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.IdmDatabase;
import com.galnodex.cpm.commoncode.dataaccess.database.accessor.CpmCommonUserAccessor;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAttribute;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonHint;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonUser;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** User records kept through CpmCommonUserHandler. */
public class CpmCommonUserHandlerTest {

	private final CpmCommonUserHandler handler = new CpmCommonUserHandler();
	private final CpmCommonUserAccessor accessor = new CpmCommonUserAccessor();
	/**
	 * Opened for each test in createUser and closed in close.
	 */
	private Connection connection;
	private String login;
	private String userId;

	@BeforeClass
	public static void bind() throws Exception {
		IdmDatabase.bind();
	}

	@Before
	public void createUser() throws CustomException {
		connection = accessor.getConnection();
		login = "user" + IdmDatabase.unique();
		// The email is given in mixed case, and the first test finds the user again by that same
		// string.
		userId = handler.createUser(connection, login, "Jane", "Doe", login + "@Example.com", "1", "tester");
	}

	@After
	public void close() {
		accessor.closeConnection(connection);
	}

	private String attribute(CpmCommonUser user, String name) {
		// Gives the value of the named attribute, or null when the user has none, which the
		// assertNull checks rely on.
		return RetrievalHandlerTest.value(user.getAttributes(), name);
	}

	private CpmCommonAttribute attribute(String name, String value) {
		CpmCommonAttribute a = new CpmCommonAttribute();
		a.setName(name);
		a.setValue(value);
		return a;
	}

	@Test
	public void createdUserIsStoredWithEmailUpdateAttributes() throws Exception {
		CpmCommonUser user = handler.getUserByUserId(userId);
		assertEquals(login, user.getLogin());
		assertEquals("Jane", user.getFirstName());
		assertEquals("Doe", user.getLastName());
		assertEquals("1", user.getIdentityStatus());
		assertEquals("tester", IdmDatabase.value("SELECT CREATEDBYUSERLOGINNAME FROM AUTH_USER WHERE USER_ID = ?", userId));
		// Creating a user also records an email-last-updated date and a matching attribute.
		assertTrue(user.getDateOfLastEmailUpdate() != null);
		assertTrue(attribute(user, CpmCommonUser.EMAIL_LAST_UPDATED_ATTRIBUTE_STRING) != null);
		assertEquals(Arrays.asList(userId), handler.getUserIdsForEmail(login + "@Example.com"));
		assertEquals(userId, handler.getUserByLogin(login, false).getId());
	}

	@Test
	public void attributesAreUpdatedElseInsertedAndDeleted() throws Exception {
		// Setting the same name twice leaves one row holding the second value, so an existing
		// attribute is updated rather than added again.
		handler.setAttribute(connection, userId, attribute("color", "red"), "tester");
		handler.setAttribute(connection, userId, attribute("color", "blue"), "tester");
		assertEquals(Arrays.asList("blue"),
				IdmDatabase.column("SELECT ATTRIB_VALUE_TXT FROM AUTH_USER_ATTRIB WHERE USER_ID = ? AND ATTRIB_NM = 'color'", userId));

		handler.setUserAttribute(login, "size", "tester", "L");
		// The device id is stored under DeviceId_ followed by the device type, here
		// DeviceId_phone.
		handler.setDeviceIdUserLevel(login, "dev-1", "tester", "phone");
		// Of the two setLastViewed calls the later one, on the connection, decides the managing
		// attribute's value.
		handler.setLastViewed(login, "3035551234567", "tester");
		handler.setLastViewed(connection, userId, "3035550000000", "tester");
		handler.markEmailBad(userId, "old@example.com", "tester");
		CpmCommonUser user = handler.getUserByUserId(userId);
		assertEquals("L", attribute(user, "size"));
		assertEquals("dev-1", attribute(user, "DeviceId_phone"));
		assertEquals("3035550000000", attribute(user, CpmCommonUser.CURRENTLY_MANAGING_ATTRIBUTE_NAME));
		assertEquals("old@example.com", attribute(user, CpmCommonUser.EMAIL_REPORTED_AS_BAD));

		handler.deleteUserAttribute(login, "size", "tester");
		assertNull(attribute(handler.getUserByUserId(userId), "size"));
	}

	@Test
	public void updateUserLowerCasesEmailAndClearsBadEmail() throws Exception {
		handler.markEmailBad(userId, "old@example.com", "tester");
		CpmCommonUser user = handler.getUserByUserId(userId);
		// An empty first name keeps Jane, the email is stored in lower case, and the update clears
		// the bad-email mark set just before.
		handler.updateUser(connection, user, login, "", "Smith", "New.Mail@Example.COM", "tester");
		handler.updateStatus(connection, userId, "0", "tester");
		user = handler.getUserByUserId(userId);
		assertEquals("Jane", user.getFirstName());
		assertEquals("Smith", user.getLastName());
		assertEquals("new.mail@example.com", user.getEmailAddress());
		assertEquals("0", user.getIdentityStatus());
		assertNull(attribute(user, CpmCommonUser.EMAIL_REPORTED_AS_BAD));

		// A null email keeps the stored address, while the non-empty first name replaces it.
		handler.updateUser(connection, user, login, "Ann", "", null, "tester");
		user = handler.getUserByUserId(userId);
		assertEquals("Ann", user.getFirstName());
		assertEquals("new.mail@example.com", user.getEmailAddress());
	}

	@Test
	public void hintsAreReplacedOrUpdatedById() throws Exception {
		CpmCommonHint hint = new CpmCommonHint();
		hint.setQuestion("First pet?");
		hint.setAnswer("Rex");
		// Setting a hint without an id twice leaves a single hint with the second question, so an
		// id-less hint replaces the earlier one.
		handler.setHint(connection, userId, hint);
		hint.setQuestion("First car?");
		hint.setAnswer("Beetle");
		handler.setHint(connection, userId, hint);
		CpmCommonUser user = handler.getUserByLogin(login, true);
		assertEquals(1, user.getHints().size());
		CpmCommonHint stored = user.getHints().get(0);
		assertEquals("First car?", stored.getQuestion());

		stored.setAnswer("Bug");
		// The stored hint carries its id, so this call updates that hint in place.
		handler.setHint(connection, userId, stored);
		assertEquals("Bug", handler.getUserByLogin(login, true).getHints().get(0).getAnswer());

		stored.setId("999999999");
		try {
			// An id that matches no hint fails with code 200.
			handler.setHint(connection, userId, stored);
			fail("updated a hint that does not exist");
		} catch (CustomException e) {
			assertEquals("200", e.getCode());
		}
	}
}
