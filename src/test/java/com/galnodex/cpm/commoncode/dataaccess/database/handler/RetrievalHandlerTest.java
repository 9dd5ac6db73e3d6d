/*
 * Exercises RetrievalHandler against a live database that IdmDatabase.bind sets up once per class.
 * Rows are seeded through the user and association handlers or by raw SQL inserts, then read back
 * through the handler's lookups. Every login, id and account is built from IdmDatabase.unique(),
 * so the tests don't clash with rows left by earlier runs, and no test deletes what it inserts.
 * Lookups that take a Connection get one opened from a RetrievalAccessor. A login that doesn't
 * exist is expected to raise CustomException with code "-7" rather than return null.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.IdmDatabase;
import com.galnodex.cpm.commoncode.dataaccess.database.accessor.RetrievalAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.RetrievalTransformer;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAssociation;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAttribute;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonHint;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonRole;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonUser;
import com.galnodex.cpm.commoncode.dataaccess.domain.DeleteProfUtil;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Identities and profiles looked up through RetrievalHandler. */
public class RetrievalHandlerTest {

	/**
	 * JUnit 4 makes a new instance of the class for each test method, so each test gets fresh
	 * handler objects; any state they share lives in the database.
	 */
	private final RetrievalHandler retrieval = new RetrievalHandler();
	private final CpmCommonUserHandler users = new CpmCommonUserHandler();
	private final CpmCommonAssociationHandler profiles = new CpmCommonAssociationHandler();

	@BeforeClass
	public static void bind() throws Exception {
		IdmDatabase.bind();
	}

	/**
	 * Returns the value of the first attribute whose name matches exactly, with case counted, or
	 * null when none matches; with duplicate names, later entries are never seen.
	 */
	static String value(List<CpmCommonAttribute> attributes, String name) {
		for (CpmCommonAttribute a : attributes) {
			if (a.getName().equals(name)) {
				return a.getValue();
			}
		}
		return null;
	}

	@Test
	public void identitiesWithHintsGroupsAndAttributes() throws Exception {
		String login = "look" + IdmDatabase.unique();
		// The getIdentitiesForEmail assertion below expects the user that IdmDatabase.user creates
		// from this login to carry this address.
		String email = login + "@example.com";
		String userId = IdmDatabase.user(login);
		RetrievalAccessor accessor = new RetrievalAccessor();
		// setHint and the login lookups share this one connection, and the finally block closes it
		// even when an assertion fails.
		Connection connection = accessor.getConnection();
		try {
			CpmCommonHint hint = new CpmCommonHint();
			hint.setQuestion("City?");
			hint.setAnswer("Denver");
			users.setHint(connection, userId, hint);
			assertEquals(login, retrieval.getLogin(connection, userId));
			assertEquals(userId, retrieval.getUserId(connection, login));
			// An unknown login must fail with code "-7"; if it returned normally, fail would end
			// the test.
			try {
				retrieval.getUserId(connection, "nobody" + IdmDatabase.unique());
				fail("found an unknown login");
			} catch (CustomException e) {
				assertEquals("-7", e.getCode());
			}
		} finally {
			accessor.closeConnection(connection);
		}
		String group = IdmDatabase.unique();
		// The group name gets the same unique suffix as the id, so the exact list comparison on
		// getGroups below can't match a leftover group.
		IdmDatabase.execute("INSERT INTO GRP (GRP_ID, GRP_NM) VALUES (?, ?)", group, "admins" + group);
		IdmDatabase.execute("INSERT INTO AUTH_USER_GRP (USER_ID, GRP_ID) VALUES (?, ?)", userId, group);
		// The later lookups read "tester" back as the creator and "Prepaid" as the "Account type"
		// value, so the third argument is recorded as the creator and the fourth as the value.
		users.setUserAttribute(login, "Account type", "tester", "Prepaid");

		// With true, the identity comes back with its hints loaded; with false, as at the next
		// check, the hint list is empty.
		CpmCommonUser byLogin = retrieval.getIdentityByLogin(login, true);
		assertEquals("Denver", byLogin.getHints().get(0).getAnswer());
		assertEquals(Arrays.asList("admins" + group), byLogin.getGroups());
		assertEquals("Prepaid", value(byLogin.getAttributes(), "Account type"));
		assertTrue(retrieval.getIdentityByLogin(login, false).getHints().isEmpty());
		assertEquals("City?", retrieval.getIdentityByUserId(userId).getHints().get(0).getQuestion());
		assertEquals(userId, retrieval.getIdentitiesForEmail(email).get(0).getId());
		assertEquals("Prepaid", retrieval.getAccounTypeSte(userId));
		// A fresh user with no "Account type" attribute gives "Order Cancelled" instead of null.
		assertEquals("Order Cancelled", retrieval.getAccounTypeSte(IdmDatabase.user("none" + IdmDatabase.unique())));
		assertEquals("tester", retrieval.getCreatedByForLogin(login));
		assertEquals("tester", retrieval.getCreatedByUserId(userId));
		// User id "0" gives "Auto Created Profile" rather than a creator read from the user.
		assertEquals("Auto Created Profile", retrieval.getCreatedByUserId("0"));
		try {
			retrieval.getIdentityByLogin("nobody" + IdmDatabase.unique(), true);
			fail("found an unknown login");
		} catch (CustomException e) {
			assertEquals("-7", e.getCode());
		}
	}

	@Test
	public void listsWhitelistAndRestrictedEmails() throws Exception {
		String login = "white" + IdmDatabase.unique();
		// The login must be absent before the insert and present after it, so the check reads the
		// whitelist table and doesn't just answer true.
		assertFalse(retrieval.isInWhiteList(login));
		IdmDatabase.execute("INSERT INTO MIGRATION_WHITELIST (LOGIN) VALUES (?)", login);
		assertTrue(retrieval.isInWhiteList(login));
		IdmDatabase.execute("INSERT INTO RESTRICTEDEMAILADDRESS (EMAIL_ADDRESS) VALUES (?)", login + "@blocked.com");
		assertTrue(retrieval.getRestrictedEmailAddresses().contains(login + "@blocked.com"));
	}

	@Test
	public void profilesWithRolesAttributesAndWalletIds() throws Exception {
		String login = "prof" + IdmDatabase.unique();
		String userId = IdmDatabase.user(login);
		String account = IdmDatabase.account(13);
		// The fourth argument is the profile status: getAssociation reads "1" back for this
		// profile, and a status filter of "1" finds it while "2" doesn't.
		String active = profiles.createAssociation(userId, account, null, "1", "1", "2", "tester", "ORG");
		// Made on a different account with status "2", so the account lookups below count only the
		// active profile.
		String shell = profiles.createAssociation(userId, IdmDatabase.account(11), null, "2", "1", "2", "tester", "ORG");
		profiles.createAttribute(active, "nickname", "home", "tester");
		// Two role rows for the active profile, one without a hierarchy node and one with node 7,
		// so the role-kind flags below each have a row to pick.
		IdmDatabase.execute("INSERT INTO CUST_PRFL_APP_ROLE (CUST_PRFL_APP_ROLE_ID, CUSTOMERPROFILEID, APP_ROLE_ID) VALUES (?, ?, 205)",
				IdmDatabase.unique(), active);
		IdmDatabase.execute("INSERT INTO CUST_PRFL_APP_ROLE (CUST_PRFL_APP_ROLE_ID, CUSTOMERPROFILEID, APP_ROLE_ID, HIER_NODE_ID) VALUES (?, ?, 306, 7)",
				IdmDatabase.unique(), active);

		// A null status returns both profiles; the test pins the order as the shell profile first,
		// then the active one.
		List<CpmCommonAssociation> all = retrieval.getAssociationsForUserId(userId, null, true, true);
		assertEquals(Arrays.asList(shell, active), Arrays.asList(all.get(0).getId(), all.get(1).getId()));
		CpmCommonAssociation read = all.get(1);
		assertEquals(2, read.getRoles().size());
		assertEquals("home", value(read.getAttributes(), "nickname"));
		// The active profile's wallet id equals its own profile id and is stored in
		// CUSTOMERPROFILE.WALLET_ID; the shell profile gets none.
		assertEquals(active, read.getWalletId());
		assertEquals(active, IdmDatabase.value("SELECT WALLET_ID FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?", active));
		assertNull(all.get(0).getWalletId());

		// The two booleans pick which roles are loaded: with (true, false) the first role is
		// expected to be VOICEMAIL for both application and role name, and with (false, true) it
		// is the ORGADMIN role carrying node "7".
		CpmCommonRole global = retrieval.getAssociationsForUserId(userId, "1", true, false).get(0).getRoles().get(0);
		assertEquals("VOICEMAIL", global.getApplicationName());
		assertEquals("VOICEMAIL", global.getRoleName());
		assertTrue(read.isVoiceMailAssociation());
		CpmCommonRole node = retrieval.getAssociationsForUserId(userId, "1", false, true).get(0).getRoles().get(0);
		assertEquals("ORGADMIN", node.getRoleName());
		assertEquals("7", node.getNodeId());

		assertEquals(1, retrieval.getAssociationsForAccountNumber(account).size());
		assertEquals(1, retrieval.getAssociationsForAccountNumberAndStatus(account, "1").size());
		assertTrue(retrieval.getAssociationsForAccountNumberAndStatus(account, "2").isEmpty());
		CpmCommonAssociation one = retrieval.getAssociation(active, true, false);
		assertEquals("1", one.getAssociationStatus());
		assertEquals(active, one.getWalletId());
		RetrievalAccessor accessor = new RetrievalAccessor();
		Connection connection = accessor.getConnection();
		try {
			// The login lookup ignores account and status, so it finds both profiles.
			assertEquals(2, retrieval.getAssociationsForLogin(connection, login).size());
		} finally {
			accessor.closeConnection(connection);
		}
	}

	@Test
	public void orderDetailsOfProfiles() throws Exception {
		String login = "order" + IdmDatabase.unique();
		String userId = IdmDatabase.user(login);
		String account = IdmDatabase.account(10);
		String profile = profiles.createAssociation(userId, account, null, "1", "1", "2", "tester", "ORG");
		// The order row is inserted by hand, with the profile id as part of the order number, so
		// each column can be traced to the attribute it becomes.
		IdmDatabase.execute("INSERT INTO CUSTOMERORDER (OrderCountSequence, ORDERNUMBER, USERID, CUSTOMERPROFILEID, ACCOUNTTYPE, "
				+ "ppiIndicator, SFSCNOTIFY, DATETIMECREATED) VALUES (1, ?, ?, ?, 'Prepaid', 'Y', 'N', SYSDATE)", "ORD" + profile, userId, profile);

		// The Ecomm variant exposes the order columns as profile attributes: ORDERNUMBER as
		// "OrderNumber", ACCOUNTTYPE as "Account type", ppiIndicator as "Provisional Profile
		// Indicator" and SFSCNOTIFY as "SFSC ACEC Notification".
		CpmCommonAssociation read = retrieval.getAssociationsForUserIdGetEcomm(userId, "1", true, false).get(0);
		assertEquals("ORD" + profile, value(read.getAttributes(), "OrderNumber"));
		assertEquals("Prepaid", value(read.getAttributes(), "Account type"));
		assertEquals("Y", value(read.getAttributes(), "Provisional Profile Indicator"));
		assertEquals("N", value(read.getAttributes(), "SFSC ACEC Notification"));

		// While no user attribute points at the profile, it reads as non-primary, and the order
		// number and account come from CUSTOMERORDER.
		DeleteProfUtil secondary = retrieval.getCustomerOrderDetailsByCustomerProfileId(profile);
		assertFalse(secondary.isPrimary());
		assertEquals("ORD" + profile, secondary.getOrdNum());
		assertEquals(account, secondary.getAccNum());
		List<DeleteProfUtil> orders = retrieval.getCustOrd(userId);
		assertEquals("ORD" + profile, orders.get(0).getOrdNum());
		assertEquals(account, orders.get(0).getAccNum());

		// Once the user's CustomerProfileId attribute names this profile, it becomes primary, and
		// its order number is taken from the user's OrderNumber attribute ("PRIMARY-1") instead of
		// the order row.
		users.setUserAttribute(login, "CustomerProfileId", "tester", profile);
		users.setUserAttribute(login, "OrderNumber", "tester", "PRIMARY-1");
		DeleteProfUtil primary = retrieval.getCustomerOrderDetailsByCustomerProfileId(profile);
		assertTrue(primary.isPrimary());
		assertEquals("PRIMARY-1", primary.getOrdNum());
		RetrievalAccessor accessor = new RetrievalAccessor();
		// getProfForId is handed the connection, accessor and transformer directly; it reads the
		// same primary order number and account.
		List<DeleteProfUtil> prof = retrieval.getProfForId(accessor.getConnection(), accessor, new RetrievalTransformer(), userId);
		assertEquals("PRIMARY-1", prof.get(0).getOrdNum());
		assertEquals(account, prof.get(0).getAccNum());
	}
}
