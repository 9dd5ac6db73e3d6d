/*
 * Tests ShellUserHandler end to end against the bound MariaDB and the identity service reached
 * through ClearTrustIdentityHandler. It covers shell creation with its user, profile, wallet id,
 * company attribute and optional ACOD or SFMC markers, creation under a temporary login built from
 * the account, and the absence of rows when the identity service already holds the login. It also
 * covers completion by registration or by token, handing a shell profile to an existing user,
 * lookup by account and deletion. Each test builds its own shells with unique 13-character
 * accounts and unique logins, and checks results both through handler reads and through direct
 * SQL.
 */
package com.galnodex.cpm.commoncode.dataaccess.combined.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.IdmDatabase;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.CpmCommonAssociationHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.RetrievalHandler;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonHint;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonUser;
import com.galnodex.cpm.commoncode.dataaccess.webservice.handler.ClearTrustIdentityHandler;
import com.galnodex.cpm.commoncode.domain.token.ShellProfileToken;
import com.galnodex.cpm.commoncode.domain.token.ShellProfileTokenWithOrderNumber;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Shell users created, completed, handed over, found and deleted. */
public class ShellUserHandlerTest {

	private final ShellUserHandler shells = new ShellUserHandler();
	private final RetrievalHandler retrieval = new RetrievalHandler();
	private final ClearTrustIdentityHandler identities = new ClearTrustIdentityHandler();

	@BeforeClass
	public static void bind() throws Exception {
		IdmDatabase.bind();
	}

	private String profileOf(String account) throws Exception {
		return IdmDatabase.value("SELECT CUSTOMERPROFILEID FROM CUSTOMERPROFILE WHERE ACCOUNTNUMBER = ?", account);
	}

	/**
	 * Returns null when the user has no attribute of that name, which the absence checks rely on.
	 */
	private String userAttribute(String userId, String name) throws Exception {
		return IdmDatabase.value("SELECT ATTRIB_VALUE_TXT FROM AUTH_USER_ATTRIB WHERE USER_ID = ? AND ATTRIB_NM = ?", userId, name);
	}

	/** Fails unless the identity signs in with the password (it is changed to the same one). */
	private void assertSignsIn(String login, String password) throws CustomException {
		identities.changePassword(login, password, password);
	}

	/**
	 * Every shell made here has password "Temp1234", no existing profile and company "CTL", so
	 * later sign-in checks know the password.
	 */
	private CpmCommonUser shell(String account, String login, boolean acod, boolean sfmc) throws Exception {
		shells.createShellUser(account, "Ann", "Shell", login, "Temp1234", null, acod, sfmc, "CTL");
		return retrieval.getIdentityByLogin(login, true);
	}

	@Test
	public void createShellUserStoresUserProfileAndIdentity() throws Exception {
		String account = IdmDatabase.account(13);
		String login = "shell" + IdmDatabase.unique() + "@example.com";
		CpmCommonUser user = shell(account, login, false, false);
		// A new shell has identity status "2" and profile status "2"; the completion tests expect
		// both to become "1".
		assertEquals("2", user.getIdentityStatus());
		assertEquals("Auto Created Profile", retrieval.getCreatedByForLogin(login));
		String profile = profileOf(account);
		assertEquals(user.getId(), IdmDatabase.value("SELECT USER_ID FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?", profile));
		assertEquals("2", IdmDatabase.value("SELECT STATUS FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?", profile));
		// The wallet id is the user id followed by "MYA", so user id 12345 gives wallet 12345MYA.
		assertEquals(user.getId() + "MYA", IdmDatabase.value("SELECT WALLET_ID FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?", profile));
		assertEquals("CTL", IdmDatabase.value("SELECT ATTRIB_VALUE_TXT FROM CUSTOMERPROFILE_ATTRIB WHERE CUSTOMERPROFILEID = ? AND ATTRIB_NM = 'CompanyOwnerId'", profile));
		assertNull(userAttribute(user.getId(), CpmCommonUser.ACOD_PRIMARY_ACCOUNT));
		assertEquals("CTL", identities.getProperty(login, "department"));
		assertSignsIn(login, "Temp1234");

		String acodAccount = IdmDatabase.account(13);
		CpmCommonUser acod = shell(acodAccount, "acod" + IdmDatabase.unique(), true, false);
		// With the ACOD flag alone the account is stored as the user's ACOD primary account;
		// adding the SFMC flag drops that attribute and sets the creator to SFMCCAMPAIGN.
		assertEquals(acodAccount, userAttribute(acod.getId(), CpmCommonUser.ACOD_PRIMARY_ACCOUNT));
		CpmCommonUser sfmc = shell(IdmDatabase.account(13), "sfmc" + IdmDatabase.unique(), true, true);
		assertNull(userAttribute(sfmc.getId(), CpmCommonUser.ACOD_PRIMARY_ACCOUNT));
		assertEquals("SFMCCAMPAIGN", retrieval.getCreatedByUserId(sfmc.getId()));

		String existing = new CpmCommonAssociationHandler().createResidentialAssociation("1", IdmDatabase.account(13), "Auto Created Profile", "CTL");
		String moved = "moved" + IdmDatabase.unique();
		// With a null account and an existing profile id, the existing profile is moved to the new
		// shell user and set to status "2" instead of a new profile being created.
		shells.createShellUser(null, "Bo", "Shell", moved, "Temp1234", existing, false, false, "CTL");
		assertEquals(retrieval.getIdentityByLogin(moved, false).getId(),
				IdmDatabase.value("SELECT USER_ID FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?", existing));
		assertEquals("2", IdmDatabase.value("SELECT STATUS FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?", existing));
	}

	@Test
	public void shellWithOrderNumberUsesTemporaryLogin() throws Exception {
		String account = IdmDatabase.account(13);
		shells.createShellUserwithOrderNumber(account, "Cy", "Order", "cy" + IdmDatabase.unique(), "Temp1234", null, true, "CTL");
		// The identity is stored and signs in under the account followed by "@temp", so account
		// 1234567890123 gives login 1234567890123@temp.
		CpmCommonUser user = retrieval.getIdentityByLogin(account + "@temp", false);
		assertEquals(user.getId(), IdmDatabase.value("SELECT USER_ID FROM CUSTOMERPROFILE WHERE ACCOUNTNUMBER = ?", account));
		assertSignsIn(account + "@temp", "Temp1234");
	}

	@Test
	public void loginHeldByIdentityServiceLeavesNoRows() throws Exception {
		String login = "held" + IdmDatabase.unique();
		identities.createUser(login, "Other123", "department", "CTL");
		String account = IdmDatabase.account(13);
		try {
			// The login is already held by the identity service, so creation fails with code "102"
			// and neither an AUTH_USER row nor a profile is left behind.
			shells.createShellUser(account, "Di", "Held", login, "Temp1234", null, false, false, "CTL");
			fail("created a shell for a login the identity service holds");
		} catch (CustomException e) {
			assertEquals("102", e.getCode());
		}
		assertEquals("0", IdmDatabase.value("SELECT COUNT(*) FROM AUTH_USER WHERE LOGIN_NME = ?", login));
		assertNull(profileOf(account));
	}

	@Test
	public void registrationCompletesUserProfilesHintAndLogin() throws Exception {
		String account = IdmDatabase.account(13);
		CpmCommonUser user = shell(account, "reg" + IdmDatabase.unique(), false, false);
		String taken = "taken" + IdmDatabase.unique();
		identities.createUser(taken, "Other123", "department", "CTL");
		CpmCommonHint hint = new CpmCommonHint();
		hint.setQuestion("School?");
		hint.setAnswer("North");
		try {
			// A login taken in the identity service fails with code "-12" and must leave the shell
			// untouched: status "2", its old login and no hints.
			shells.completeShellUserRegistration(profileOf(account), user, taken, "Eve", "Reg", "Eve@Example.com", hint);
			fail("completed with a taken login");
		} catch (CustomException e) {
			assertEquals("-12", e.getCode());
		}
		CpmCommonUser unchanged = retrieval.getIdentityByUserId(user.getId());
		assertEquals("2", unchanged.getIdentityStatus());
		assertEquals(user.getLogin(), unchanged.getLogin());
		assertTrue(unchanged.getHints().isEmpty());

		String chosen = "eve" + IdmDatabase.unique();
		shells.completeShellUserRegistration(profileOf(account), user, chosen, "Eve", "Reg", "Eve@Example.com", hint);
		CpmCommonUser done = retrieval.getIdentityByUserId(user.getId());
		assertEquals(Arrays.asList(chosen, "Eve", "Reg", "eve@example.com", "1", "North"), Arrays.asList(done.getLogin(),
				done.getFirstName(), done.getLastName(), done.getEmailAddress(), done.getIdentityStatus(), done.getHints().get(0).getAnswer()));
		assertEquals("1", IdmDatabase.value("SELECT STATUS FROM CUSTOMERPROFILE WHERE ACCOUNTNUMBER = ?", account));
		assertTrue(identities.isLoginAvailable(user.getLogin()));
		// Registration keeps the shell's password, so the new login still signs in with
		// "Temp1234", while the old shell login is freed.
		assertSignsIn(chosen, "Temp1234");
	}

	@Test
	public void completionWithTokenActivatesAndSetsPassword() throws Exception {
		String account = IdmDatabase.account(13);
		String login = "tok" + IdmDatabase.unique();
		CpmCommonUser user = shell(account, login, false, false);
		ShellProfileToken token = new ShellProfileToken();
		token.setLogin(login);
		token.setPassword("Temp1234");
		token.setAccount(account);
		// The token path returns the accounts it activated and replaces the password with the one
		// passed in.
		assertEquals(Arrays.asList(account), shells.completeShellWithToken(token, user, "Chosen12"));
		assertEquals("1", retrieval.getIdentityByUserId(user.getId()).getIdentityStatus());
		assertEquals("1", IdmDatabase.value("SELECT STATUS FROM CUSTOMERPROFILE WHERE ACCOUNTNUMBER = ?", account));
		assertSignsIn(login, "Chosen12");

		String orderAccount = IdmDatabase.account(13);
		shells.createShellUserwithOrderNumber(orderAccount, "Fay", "Order", "fay", "Temp1234", null, true, "CTL");
		CpmCommonUser orderUser = retrieval.getIdentityByLogin(orderAccount + "@temp", true);
		shells.setUserAttribute(orderUser.getLogin(), CpmCommonUser.ATTRIBUTE_NAME_URL, "tester", "https://example.com/e");
		shells.setUserAttribute(orderUser.getLogin(), CpmCommonUser.ATTRIBUTE_NAME_ZIP_CODE, "tester", "80202");
		ShellProfileTokenWithOrderNumber orderToken = new ShellProfileTokenWithOrderNumber();
		orderToken.setLogin(orderUser.getLogin());
		orderToken.setOrderNumber("ORD-1");
		// Completion with an order number also removes the URL and zip code attributes set just
		// before.
		assertEquals(Arrays.asList(orderAccount), shells.completeShellWithTokenwithOrderNumber(orderToken, orderUser, "Order123"));
		assertNull(userAttribute(orderUser.getId(), CpmCommonUser.ATTRIBUTE_NAME_URL));
		assertNull(userAttribute(orderUser.getId(), CpmCommonUser.ATTRIBUTE_NAME_ZIP_CODE));
		assertEquals("1", retrieval.getIdentityByUserId(orderUser.getId()).getIdentityStatus());
		assertSignsIn(orderUser.getLogin(), "Order123");
	}

	@Test
	public void shellProfileIsHandedToExistingUser() throws Exception {
		String account = IdmDatabase.account(13);
		String shellLogin = "hand" + IdmDatabase.unique();
		CpmCommonUser shell = shell(account, shellLogin, false, false);
		String ownerLogin = "own" + IdmDatabase.unique();
		String ownerId = UserHandlerTest.user(ownerLogin);
		// The profile passes to the owner with status "1", and the shell's AUTH_USER row and
		// identity-service login are removed.
		shells.associateShellToExistingUser(profileOf(account), ownerId, shell.getId());
		assertEquals(ownerId, IdmDatabase.value("SELECT USER_ID FROM CUSTOMERPROFILE WHERE ACCOUNTNUMBER = ?", account));
		assertEquals("1", IdmDatabase.value("SELECT STATUS FROM CUSTOMERPROFILE WHERE ACCOUNTNUMBER = ?", account));
		assertEquals("0", IdmDatabase.value("SELECT COUNT(*) FROM AUTH_USER WHERE USER_ID = ?", shell.getId()));
		assertTrue(identities.isLoginAvailable(shellLogin));
	}

	@Test
	public void shellUserIsFoundAndDeleted() throws Exception {
		String account = IdmDatabase.account(13);
		String login = "find" + IdmDatabase.unique();
		CpmCommonUser user = shell(account, login, false, false);
		assertEquals(login, shells.getShellUserForAccount(account).getLogin());
		try {
			// An account without a shell gives code "4002".
			shells.getShellUserForAccount(IdmDatabase.account(13));
			fail("found a shell for an account without one");
		} catch (CustomException e) {
			assertEquals("4002", e.getCode());
		}
		// Deleting returns the shell's account and removes its user row, its profile and its
		// identity-service login.
		assertEquals(account, shells.deleteShellUser(login));
		assertEquals("0", IdmDatabase.value("SELECT COUNT(*) FROM AUTH_USER WHERE USER_ID = ?", user.getId()));
		assertNull(profileOf(account));
		assertTrue(identities.isLoginAvailable(login));
	}
}
