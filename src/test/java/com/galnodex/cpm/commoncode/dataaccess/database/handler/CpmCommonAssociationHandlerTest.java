/*
 * Exercises CpmCommonAssociationHandler against the database and checks its effects by reading
 * CUSTOMERPROFILE, CUSTOMERPROFILE_ATTRIB and PROFILEHIERARCHYAPPASSOC directly. The tests cover
 * plain and residential profile creation, wallet id assignment, profile attributes, owner and
 * status changes, moving profiles between account numbers, parent lookup and finalizing an
 * account. Handler methods that take a connection get one from CpmCommonAssociationAccessor, and
 * the test closes it in a finally block. RetrievalHandler reads back hierarchy children and the
 * final flag.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.IdmDatabase;
import com.galnodex.cpm.commoncode.dataaccess.database.accessor.CpmCommonAssociationAccessor;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAssociation;
import com.galnodex.cpm.commoncode.domain.CustomerProfile;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Customer profiles kept through CpmCommonAssociationHandler. */
public class CpmCommonAssociationHandlerTest {

	private final CpmCommonAssociationHandler handler = new CpmCommonAssociationHandler();

	@BeforeClass
	public static void bind() throws Exception {
		IdmDatabase.bind();
	}

	/**
	 * The column name is joined into the SQL text, so only fixed column names are passed here; the
	 * profile id is bound as a parameter.
	 */
	private String column(String column, String profileId) throws Exception {
		return IdmDatabase.value("SELECT " + column + " FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?", profileId);
	}

	private String attribute(String profileId, String name) throws Exception {
		return IdmDatabase.value("SELECT ATTRIB_VALUE_TXT FROM CUSTOMERPROFILE_ATTRIB WHERE CUSTOMERPROFILEID = ? AND ATTRIB_NM = ?",
				profileId, name);
	}

	/**
	 * IdmDatabase.value returns the count as text, hence the parse.
	 */
	private int hierarchyRows(String profileId) throws Exception {
		return Integer.parseInt(IdmDatabase.value("SELECT COUNT(*) FROM PROFILEHIERARCHYAPPASSOC WHERE CUSTOMERPROFILEID = ?", profileId));
	}

	@Test
	public void createAssociationWritesHierarchyUnlessParentIsOne() throws Exception {
		String acct = IdmDatabase.account(10);
		String root = handler.createAssociation("77", acct, "3035550101", "1", "1", "2", "tester", "ORG1");
		assertEquals(acct, column("ACCOUNTNUMBER", root));
		assertEquals("77", column("USER_ID", root));
		assertEquals("ORG1", column("ORG_ID", root));
		// The root call creates no hierarchy row, while the child call creates one; it passes "2"
		// where the root passed "1", and the root's id where the root passed "2".
		assertEquals(0, hierarchyRows(root));
		String child = handler.createAssociation("77", acct, "3035550102", "1", "2", root, "tester", "ORG1");
		assertEquals(1, hierarchyRows(child));

		String other = handler.createResidentialAssociation("78", IdmDatabase.account(12), "Auto Created Profile", "CTL");
		handler.addAssociationToHierarchy(other, "2", root);
		List<CpmCommonAssociation> children = new RetrievalHandler().getChildAssociations(root);
		// Root's children are the child created above plus the residential profile just attached
		// with "2", which makes two.
		assertEquals(2, children.size());
	}

	@Test
	public void residentialWalletRules() throws Exception {
		String userId = IdmDatabase.unique();
		String first = handler.createResidentialAssociation(userId, IdmDatabase.account(13), "Auto Created Profile", "CTL");
		// For this account the wallet id is the user id plus MYA, and a second profile on the same
		// account gets that same wallet.
		assertEquals(userId + "MYA", column("WALLET_ID", first));
		assertEquals("CTL", attribute(first, "CompanyOwnerId"));
		assertEquals("1", column("STATUS", first));
		String second = handler.createResidentialAssociation(userId, IdmDatabase.account(13), "Auto Created Profile", "CTL");
		assertEquals(userId + "MYA", column("WALLET_ID", second));

		String eleven = handler.createResidentialAssociation(userId, IdmDatabase.account(11), "Auto Created Profile", "CTL");
		// With account(11) no wallet id is set, while with account(9) the wallet id is the new
		// profile's own id.
		assertNull(column("WALLET_ID", eleven));
		String other = handler.createResidentialAssociation(userId, IdmDatabase.account(9), "Auto Created Profile", "CTL");
		assertEquals(other, column("WALLET_ID", other));

		// A source of ACOD2 is stored with creator login ACOD and status 2, unlike the status 1 of
		// the auto-created profiles above.
		String acod = handler.createResidentialAssociation(userId, IdmDatabase.account(9), "ACOD2", "CTL");
		assertEquals("ACOD", column("CREATEDBYUSERLOGINNAME", acod));
		assertEquals("2", column("STATUS", acod));

		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		Connection connection = accessor.getConnection();
		try {
			// The connection overload takes status and wallet id from the caller, so W-1 is stored
			// as given.
			String given = handler.createResidentialAssociation(connection, userId, IdmDatabase.account(13), "ACOD", "2", "W-1", "CTL");
			assertEquals("W-1", column("WALLET_ID", given));
			handler.insertAcodAttribute(connection, "3035551112222", userId, "ACOD");
			handler.finalizeAccount(connection, null, given, "tester");
		} finally {
			accessor.closeConnection(connection);
		}
		// The ACOD account number passed to insertAcodAttribute ends up as the acod_account
		// attribute of the user in AUTH_USER_ATTRIB.
		assertEquals("3035551112222",
				IdmDatabase.value("SELECT ATTRIB_VALUE_TXT FROM AUTH_USER_ATTRIB WHERE USER_ID = ? AND ATTRIB_NM = 'acod_account'", userId));
	}

	@Test
	public void attributesAreCreatedUpdatedAndDeleted() throws Exception {
		String profile = handler.createResidentialAssociation(IdmDatabase.unique(), IdmDatabase.account(10), "Auto Created Profile", "CTL");
		handler.createAttribute(profile, "nickname", "home", "tester");
		handler.updateAttribute(profile, "nickname", "cabin", "tester");
		// The value read back follows the update, and after the delete no row matches, so
		// attribute returns null.
		assertEquals("cabin", attribute(profile, "nickname"));
		handler.deleteAttribute(profile, "nickname");
		assertNull(attribute(profile, "nickname"));
		// The first pass updates and the second deletes the now missing attribute; both must fail
		// with code 0.
		for (int i = 0; i < 2; i++) {
			try {
				if (i == 0) {
					handler.updateAttribute(profile, "nickname", "x", "tester");
				} else {
					handler.deleteAttribute(profile, "nickname");
				}
				fail("changed an attribute that does not exist");
			} catch (CustomException e) {
				assertEquals("0", e.getCode());
			}
		}
	}

	@Test
	public void userStatusAndProfileUpdates() throws Exception {
		String userId = IdmDatabase.unique();
		String profile = handler.createResidentialAssociation(userId, IdmDatabase.account(10), "Auto Created Profile", "CTL");
		String newUser = IdmDatabase.unique();
		handler.setUser(profile, newUser, "tester");
		assertEquals(newUser, column("USER_ID", profile));
		handler.updateStatus(profile, "0", "tester");
		assertEquals("0", column("STATUS", profile));

		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		Connection connection = accessor.getConnection();
		try {
			// updateStatusWithUserId selects profiles by user id, so after setUser it reaches this
			// profile through newUser.
			handler.updateStatusWithUserId(connection, newUser, "2", "tester");
		} finally {
			accessor.closeConnection(connection);
		}
		assertEquals("2", column("STATUS", profile));

		// One call rewrites owner, account number, organisation and status, and sets PARENTID 5001
		// on the profile's APPID 2 hierarchy row.
		handler.updateProfile(profile, userId, "3035559999999", "3035550000", "ORG9", "1", "2", "5001", "tester");
		assertEquals(userId, column("USER_ID", profile));
		assertEquals("3035559999999", column("ACCOUNTNUMBER", profile));
		assertEquals("ORG9", column("ORG_ID", profile));
		assertEquals("1", column("STATUS", profile));
		assertEquals("5001", IdmDatabase.value("SELECT PARENTID FROM PROFILEHIERARCHYAPPASSOC WHERE CUSTOMERPROFILEID = ? AND APPID = '2'", profile));
		// Calling again with 5002 must leave 5002 as the parent read back.
		handler.updateProfile(profile, userId, "3035559999999", "3035550000", "ORG9", "1", "2", "5002", "tester");
		assertEquals("5002", IdmDatabase.value("SELECT PARENTID FROM PROFILEHIERARCHYAPPASSOC WHERE CUSTOMERPROFILEID = ? AND APPID = '2'", profile));

		String btn = IdmDatabase.account(10);
		String a = handler.createResidentialAssociation(userId, btn, "Auto Created Profile", "CTL");
		String b = handler.createResidentialAssociation(IdmDatabase.unique(), btn, "Auto Created Profile", "CTL");
		String ban = IdmDatabase.account(9);
		// Both profiles on btn move to ban even though different users own them, and the list
		// returned has one entry for each moved profile.
		List<CustomerProfile> moved = handler.updateBanFromBtn(btn, ban);
		assertEquals(2, moved.size());
		assertEquals(ban, column("ACCOUNTNUMBER", a));
		assertEquals(ban, column("ACCOUNTNUMBER", b));
	}

	@Test
	public void parentLookupAndFinalize() throws Exception {
		String ban = IdmDatabase.account(9);
		String plain = handler.createAssociation("80", ban, null, "1", "1", "2", "tester", "ORG");
		String withPhone = handler.createAssociation("80", ban, "3035551234", "1", "1", "2", "tester", "ORG");
		CpmCommonAssociationAccessor accessor = new CpmCommonAssociationAccessor();
		Connection connection = accessor.getConnection();
		try {
			// With a phone number the lookup returns the profile carrying that number; with null
			// it returns the one created without a number.
			assertEquals(withPhone, handler.getParentAssociationForAccountNumber(connection, ban, "3035551234").getId());
			assertEquals(plain, handler.getParentAssociationForAccountNumber(connection, ban, null).getId());
			String mtn = handler.createAssociation("80", ban, "3035550000", "1", "1", "2", "tester", "ORG");
			// APP_ROLE_ID 201, which DatabaseValues reports as voicemail_mtnparent, makes the
			// lookup return this profile even for another profile's phone number.
			IdmDatabase.execute("INSERT INTO CUST_PRFL_APP_ROLE (CUST_PRFL_APP_ROLE_ID, CUSTOMERPROFILEID, APP_ROLE_ID) VALUES (?, ?, 201)",
					IdmDatabase.unique(), mtn);
			assertEquals(mtn, handler.getParentAssociationForAccountNumber(connection, ban, "3035551234").getId());
		} finally {
			accessor.closeConnection(connection);
		}

		String finalBan = IdmDatabase.account(9);
		String parent = handler.createAssociation("81", finalBan, null, "1", "1", "2", "tester", "ORG");
		String child = handler.createResidentialAssociation("81", IdmDatabase.account(10), "Auto Created Profile", "CTL");
		handler.addAssociationToHierarchy(child, "2", parent);
		// Finalizing by account number marks the parent final and leaves no CUSTOMERPROFILE row
		// under the child's id, so column returns null.
		handler.finalizeAccount(finalBan);
		assertTrue(new RetrievalHandler().getAssociation(parent, true, false).isFinal());
		assertNull(column("CUSTOMERPROFILEID", child));
		try {
			// An account number that has no profile fails with code 0.
			handler.finalizeAccount(IdmDatabase.account(9));
			fail("finalized an account without a profile");
		} catch (CustomException e) {
			assertEquals("0", e.getCode());
		}
	}
}
