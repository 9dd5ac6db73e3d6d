/*
 * Sends every token type through encryptToken and back through decryptToken and checks that each
 * field survives. It also checks that a changed ciphertext, or a string that was never encrypted,
 * is refused with code "1000". roundTrip checks that the encrypted form has no '|', the separator
 * seen in the plain-looking input of the last test.
 */
package com.galnodex.cpm.commoncode.passwordmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.domain.token.GenericToken;
import com.galnodex.cpm.commoncode.domain.token.PasswordToken;
import com.galnodex.cpm.commoncode.domain.token.ShellProfileToken;
import com.galnodex.cpm.commoncode.domain.token.ShellProfileTokenWithOrderNumber;
import com.galnodex.cpm.commoncode.domain.token.Token;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import org.junit.Test;

/** Security tokens go through TokenUtility and come back with their data. */
public class TokenUtilityTest {

	private final TokenUtility utility = new TokenUtility();

	private Token roundTrip(Token token) throws CustomException {
		String encrypted = utility.encryptToken(token);
		assertFalse(encrypted.contains("|"));
		return utility.decryptToken(encrypted);
	}

	@Test
	public void genericTokenKeepsAttributesVersionAndExpiry() throws Exception {
		GenericToken token = new GenericToken();
		token.setVersion(3);
		token.setExpirationInHours(2);
		token.setAttributeValue("login", "jdoe");
		token.setAttributeValue("domain", "CTL");
		GenericToken back = (GenericToken) roundTrip(token);
		assertEquals(3, back.getVersion());
		// The expiry set from two hours must come back equal, and so must not be expired yet.
		assertEquals(token.getExpiration(), back.getExpiration());
		assertEquals("jdoe", back.getAttributeValue("login"));
		assertEquals("CTL", back.getAttributeValue("domain"));
		assertFalse(back.isExpired());
	}

	@Test
	public void passwordAndShellTokensKeepPasswordAndAttributes() throws Exception {
		PasswordToken password = new PasswordToken();
		password.setPassword("Secret12");
		password.setLogin("jdoe");
		PasswordToken backPassword = (PasswordToken) roundTrip(password);
		assertEquals("Secret12", backPassword.getPassword());
		assertEquals("jdoe", backPassword.getLogin());
		// A password token with no expiry set comes back with a null expiration.
		assertNull(backPassword.getExpiration());
		// A token with only a password, and no login, still round-trips.
		PasswordToken bare = new PasswordToken();
		bare.setPassword("Secret34");
		assertEquals("Secret34", ((PasswordToken) roundTrip(bare)).getPassword());

		ShellProfileToken shell = new ShellProfileToken();
		shell.setPassword("Temp1234");
		shell.setLogin("shell@example.com");
		shell.setAccount("3035551234567");
		shell.setDomain("CTL");
		// An expiry of -1 days lies in the past, so the decrypted token reports isExpired.
		shell.setExpirationInDays(-1);
		ShellProfileToken backShell = (ShellProfileToken) roundTrip(shell);
		assertEquals("Temp1234", backShell.getPassword());
		assertEquals("shell@example.com", backShell.getLogin());
		assertEquals("3035551234567", backShell.getAccount());
		assertEquals("CTL", backShell.getDomain());
		assertTrue(backShell.isExpired());

		ShellProfileTokenWithOrderNumber order = new ShellProfileTokenWithOrderNumber();
		order.setPassword("Order123");
		order.setLogin("3035551234567@temp");
		order.setAccount("3035551234567");
		order.setOrderNumber("ORD-77");
		order.setZipCode("80202");
		order.setppi("Y");
		ShellProfileTokenWithOrderNumber backOrder = (ShellProfileTokenWithOrderNumber) roundTrip(order);
		assertEquals("Order123", backOrder.getPassword());
		assertEquals("ORD-77", backOrder.getOrderNumber());
		assertEquals("80202", backOrder.getZipCode());
		assertEquals("Y", backOrder.getppi());
		assertEquals("3035551234567", backOrder.getAccount());
	}

	@Test
	public void alteredOrForeignStringGivesErrorCode() throws Exception {
		GenericToken token = new GenericToken();
		token.setAttributeValue("login", "jdoe");
		String encrypted = utility.encryptToken(token);
		// Replaces the second-to-last character with 'A', or with 'B' when it already is 'A', so
		// the string really changes while its last character stays the same.
		char last = encrypted.charAt(encrypted.length() - 2);
		String altered = encrypted.substring(0, encrypted.length() - 2) + (last == 'A' ? 'B' : 'A')
				+ encrypted.charAt(encrypted.length() - 1);
		// Both the changed ciphertext and a plain string in token layout must fail with the same
		// code, "1000".
		for (String bad : new String[] { altered, "1|1|-1|login~jdoe" }) {
			try {
				utility.decryptToken(bad);
				fail("decrypted " + bad);
			} catch (CustomException e) {
				assertEquals("1000", e.getCode());
			}
		}
	}
}
