/*
 * Tests the database-only cleanup calls of CleanupHandler against the MariaDB bound by
 * IdmDatabase. They cover deleting a profile with its hierarchy children, roles, attributes and
 * orders, and recording each order in DELETEORDERRECORD before it is removed. They also check that
 * a delete is refused when an order has no creation date, and that identities, hints and user
 * attributes are removed. Helpers write rows by SQL where no handler does, and every id and
 * account comes from IdmDatabase.unique, so tests share the database without clashing.
 */
package com.galnodex.cpm.commoncode.dataaccess.combined.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.IdmDatabase;
import com.galnodex.cpm.commoncode.dataaccess.combined.accessor.CleanupAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.CpmCommonAssociationHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.CpmCommonUserHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.RetrievalHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.DataBaseTransformer;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonHint;
import com.galnodex.cpm.commoncode.dataaccess.webservice.handler.ClearTrustIdentityHandler;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

/** The cleanup calls that touch only the database: profiles, orders, hints and attributes removed. */
public class CleanupHandlerTest {

	private final CleanupHandler cleanup = new CleanupHandler();
	private final CpmCommonAssociationHandler profiles = new CpmCommonAssociationHandler();
	private final CpmCommonUserHandler users = new CpmCommonUserHandler();
	private final ClearTrustIdentityHandler identities = new ClearTrustIdentityHandler();

	@BeforeClass
	public static void bind() throws Exception {
		// JUnit builds each test instance, and so the handler fields, only after this has run, so
		// the handlers find IdMDataSource already bound.
		IdmDatabase.bind();
	}

	/**
	 * Creates a residential profile with a fresh account for userId, gives it the role appRoleId
	 * by a direct insert, and, when parent is not null, places it under parent in the hierarchy.
	 */
	private String profile(String userId, String appRoleId, String parent) throws Exception {
		String id = profiles.createResidentialAssociation(userId, IdmDatabase.unique(), "Auto Created Profile", "CTL");
		IdmDatabase.execute("INSERT INTO CUST_PRFL_APP_ROLE (CUST_PRFL_APP_ROLE_ID, CUSTOMERPROFILEID, APP_ROLE_ID) VALUES (?, ?, ?)",
				IdmDatabase.unique(), id, appRoleId);
		if (parent != null) {
			profiles.addAssociationToHierarchy(id, "2", parent);
		}
		return id;
	}

	private String userOf(String profileId) throws Exception {
		return IdmDatabase.value("SELECT USER_ID FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?", profileId);
	}

	/**
	 * COUNT(*) comes back as a String through IdmDatabase.value, which is why the assertions
	 * compare against "0", "1" and "2".
	 */
	private String count(String table, String column, String value) throws Exception {
		return IdmDatabase.value("SELECT COUNT(*) FROM " + table + " WHERE " + column + " = ?", value);
	}

	/**
	 * Inserts an order created now for the user and profile; the returned order number is what the
	 * assertions look up in CUSTOMERORDER and DELETEORDERRECORD.
	 */
	private String order(String userId, String profileId) throws Exception {
		String number = "ORD" + IdmDatabase.unique();
		IdmDatabase.execute("INSERT INTO CUSTOMERORDER (OrderCountSequence, ORDERNUMBER, USERID, CUSTOMERPROFILEID, DATETIMECREATED) "
				+ "VALUES (1, ?, ?, ?, SYSDATE)", number, userId, profileId);
		return number;
	}

	@Test
	public void voicemailParentsAreUnassignedAfterTheirChildrenGo() throws Exception {
		String userId = IdmDatabase.unique();
		// Builds a tree: mtnParent holds atnParent and mtnChild, and atnParent holds grandChild,
		// each with its own role.
		String mtnParent = profile(userId, "201", null);
		String atnParent = profile(userId, "203", mtnParent);
		String grandChild = profile(userId, "204", atnParent);
		String mtnChild = profile(userId, "202", mtnParent);
		profiles.createAttribute(mtnChild, "nickname", "den", "tester");

		// Deleting the top profile should unassign mtnChild and strip its attributes, remove
		// grandChild with its roles, keep atnParent unassigned, and leave mtnParent unassigned
		// with status "1".
		cleanup.deleteAssociation(new RetrievalHandler().getAssociation(mtnParent, true, false));
		assertNull(userOf(mtnChild));
		assertEquals("0", count("CUSTOMERPROFILE", "CUSTOMERPROFILEID", grandChild));
		assertEquals("0", count("CUSTOMERPROFILE_ATTRIB", "CUSTOMERPROFILEID", mtnChild));
		assertEquals("0", count("CUST_PRFL_APP_ROLE", "CUSTOMERPROFILEID", grandChild));
		assertEquals("1", count("CUSTOMERPROFILE", "CUSTOMERPROFILEID", atnParent));
		assertNull(userOf(atnParent));
		assertNull(userOf(mtnParent));
		assertEquals("1", IdmDatabase.value("SELECT STATUS FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?", mtnParent));

		// A second profile with no role and one order: both go, and the order is recorded with its
		// user id.
		String plain = profiles.createResidentialAssociation(userId, IdmDatabase.unique(), "Auto Created Profile", "CTL");
		String orderNumber = order(userId, plain);
		cleanup.deleteAssociation(new RetrievalHandler().getAssociation(plain, true, false));
		assertEquals("0", count("CUSTOMERPROFILE", "CUSTOMERPROFILEID", plain));
		assertEquals("0", count("CUSTOMERORDER", "ORDERNUMBER", orderNumber));
		assertEquals(userId, IdmDatabase.value("SELECT USERID FROM DELETEORDERRECORD WHERE ORDERNUMBER = ?", orderNumber));
	}

	@Test
	public void ordersAreRecordedBeforeTheyAreDeleted() throws Exception {
		String login = "orders" + IdmDatabase.unique();
		String userId = IdmDatabase.user(login);
		String primary = profiles.createResidentialAssociation(userId, IdmDatabase.unique(), "Auto Created Profile", "CTL");
		users.setUserAttribute(login, "OrderNumber", "tester", "PRIMARY" + userId);
		users.setUserAttribute(login, "CustomerProfileId", "tester", primary);
		String secondary = order(userId, profiles.createResidentialAssociation(userId, IdmDatabase.unique(), "Auto Created Profile", "CTL"));
		// Backdating this order shows that the recorded CREATEDATE is copied from the order, not
		// set at delete time.
		IdmDatabase.execute("UPDATE CUSTOMERORDER SET DATETIMECREATED = DATE '2002-02-02' WHERE ORDERNUMBER = ?", secondary);

		// The user's OrderNumber attribute, "PRIMARY" plus the user id, is recorded once, and no
		// orders remain for the user.
		assertEquals(1, cleanup.deleteProfAndRecords(login));
		assertEquals("1", count("DELETEORDERRECORD", "ORDERNUMBER", "PRIMARY" + userId));
		assertEquals("2002-02-02", IdmDatabase.value("SELECT TO_CHAR(CREATEDATE, 'YYYY-MM-DD') FROM DELETEORDERRECORD WHERE ORDERNUMBER = ?", secondary));
		assertEquals("0", count("CUSTOMERORDER", "USERID", userId));

		String another = order(userId, primary);
		CleanupAccessor accessor = new CleanupAccessor();
		Connection connection = accessor.getConnection();
		try {
			// For a profile-level delete, 0 is returned and the new order stays, yet the PRIMARY
			// record is written a second time, giving the count of 2 below.
			assertEquals(0, cleanup.deleteCustomerOrder(connection, accessor, new DataBaseTransformer(), primary));
		} finally {
			accessor.closeConnection(connection);
		}
		assertEquals("2", count("DELETEORDERRECORD", "ORDERNUMBER", "PRIMARY" + userId));
		assertEquals("1", count("CUSTOMERORDER", "ORDERNUMBER", another));

		order(userId, primary);
		// The order named another and the one just added both belong to the user, so 2 orders are
		// deleted.
		assertEquals(2, cleanup.deleteCustOrd(userId));
		assertEquals("0", count("CUSTOMERORDER", "USERID", userId));

		String attributes = count("CUSTOMERPROFILE_ATTRIB", "CUSTOMERPROFILEID", primary);
		// Deleting on a connection opened with false and then rolled back must leave the attribute
		// count as it was, showing this overload does not commit by itself.
		Connection transaction = accessor.getConnection(false);
		try {
			cleanup.deleteAssociation(transaction, primary);
			accessor.doRollback(transaction);
		} finally {
			accessor.closeConnection(transaction);
		}
		assertEquals(attributes, count("CUSTOMERPROFILE_ATTRIB", "CUSTOMERPROFILEID", primary));
	}

	@Test
	public void anOrderWithoutACreateDateStopsTheDelete() throws Exception {
		String login = "nodate" + IdmDatabase.unique();
		String userId = IdmDatabase.user(login);
		users.setUserAttribute(login, "OrderNumber", "tester", "PRIMARY" + userId);
		String plain = profiles.createResidentialAssociation(userId, IdmDatabase.unique(), "Auto Created Profile", "CTL");
		// An order whose creation date is null cannot be copied into DELETEORDERRECORD.
		IdmDatabase.execute("UPDATE CUSTOMERORDER SET DATETIMECREATED = NULL WHERE ORDERNUMBER = ?", order(userId, plain));
		try {
			// Both delete paths must throw CustomException and leave the profile and the order in
			// place.
			cleanup.deleteAssociation(new RetrievalHandler().getAssociation(plain, true, false));
			fail("deleted a profile whose order could not be recorded");
		} catch (CustomException expected) {
			assertEquals("1", count("CUSTOMERPROFILE", "CUSTOMERPROFILEID", plain));
		}
		try {
			cleanup.deleteProfAndRecords(login);
			fail("reported the records of " + login + " deleted");
		} catch (CustomException expected) {
			assertEquals("1", count("CUSTOMERORDER", "USERID", userId));
		}
	}

	@Test
	public void identitiesAreDeletedWithTheirRows() throws Exception {
		String login = "del" + IdmDatabase.unique();
		String userId = UserHandlerTest.user(login);
		// Returns 1 and removes the AUTH_USER and AUTH_USER_ATTRIB rows; the login is then
		// reported available.
		assertEquals(1, cleanup.deleteIdentity(userId));
		assertEquals("0", count("AUTH_USER", "USER_ID", userId));
		assertEquals("0", count("AUTH_USER_ATTRIB", "USER_ID", userId));
		assertTrue(identities.isLoginAvailable(login));

		String inTransaction = UserHandlerTest.user("tx" + IdmDatabase.unique());
		CleanupAccessor accessor = new CleanupAccessor();
		Connection connection = accessor.getConnection(false);
		try {
			// The connection-taking overload deletes inside the caller's transaction, so the row
			// is gone only after the commit.
			cleanup.deleteIdentity(connection, inTransaction);
			accessor.commitChanges(connection);
		} finally {
			accessor.closeConnection(connection);
		}
		assertEquals("0", count("AUTH_USER", "USER_ID", inTransaction));

		String owner = "owner" + IdmDatabase.unique();
		String ownerId = UserHandlerTest.user(owner);
		String first = profiles.createResidentialAssociation(ownerId, IdmDatabase.unique(), "Auto Created Profile", "CTL");
		String second = profiles.createResidentialAssociation(ownerId, IdmDatabase.unique(), "Auto Created Profile", "CTL");
		// The identity-service account is removed first, then the database user and both of its
		// profiles in one call.
		identities.deleteUser(owner);
		cleanup.deleteUserAndAssociations(ownerId, new RetrievalHandler().getAssociationsForUserId(ownerId, null, true, false));
		assertEquals("0", count("AUTH_USER", "USER_ID", ownerId));
		assertEquals("0", count("CUSTOMERPROFILE", "CUSTOMERPROFILEID", first));
		assertEquals("0", count("CUSTOMERPROFILE", "CUSTOMERPROFILEID", second));
	}

	@Test
	public void hintsAndAttributesAreDeleted() throws Exception {
		String login = "hints" + IdmDatabase.unique();
		String userId = IdmDatabase.user(login);
		CleanupAccessor accessor = new CleanupAccessor();
		Connection connection = accessor.getConnection();
		try {
			CpmCommonHint hint = new CpmCommonHint();
			hint.setQuestion("Team?");
			hint.setAnswer("Rockies");
			users.setHint(connection, userId, hint);
			// One stored hint gives a count of 1.
			assertEquals(1, cleanup.deleteHints(connection, userId));
			assertEquals("0", count("AUTH_USER_HNT", "USER_ID", userId));
			// A user made by IdmDatabase.user is expected to have 2 attribute rows; this overload
			// takes only the user id, not the open connection.
			assertEquals(2, cleanup.deleteAuthUserAttr(userId));
			assertEquals("0", count("AUTH_USER_ATTRIB", "USER_ID", userId));
		} finally {
			accessor.closeConnection(connection);
		}
	}
}
