/*
 * Runs one shell user through its whole life against a local MariaDB, in order. It binds a
 * DataSource in an in-memory JNDI context, creates the shell user with a generated password and
 * reads the stored user and its profiles back. It then round-trips a ShellProfileToken through
 * TokenUtility, completes the shell with that token and a fresh password, sends a reminder
 * notification and deletes the user. Later steps reuse earlier results: the login and password go
 * into the token, and the user read back feeds completion and the reminder address. The bind has
 * to happen before any handler reads the database.
 */
package com.galnodex.cpm.commoncode.example;

import com.galnodex.cpm.commoncode.dataaccess.combined.handler.ShellUserHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.RetrievalHandler;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAssociation;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonUser;
import com.galnodex.cpm.commoncode.domain.NtfwfData;
import com.galnodex.cpm.commoncode.domain.NtfwfShellReminderData;
import com.galnodex.cpm.commoncode.domain.token.ShellProfileToken;
import com.galnodex.cpm.commoncode.dataaccess.webservice.handler.NtfwfHandler;
import com.galnodex.cpm.commoncode.passwordmanagement.PasswordGenerator;
import com.galnodex.cpm.commoncode.passwordmanagement.TokenUtility;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.mariadb.jdbc.MariaDbDataSource;

/**
 * A caller of the library: creates a shell user for an account, reads it back, hands it a token,
 * completes it, reminds it by email and deletes it.
 *
 * usage: ShellUserExample accountNumber login
 */
public class ShellUserExample {

	public static void main(String[] args) throws Exception {
		// Both arguments are required; with fewer, an ArrayIndexOutOfBoundsException ends the run
		// before anything is stored.
		String account = args[0];
		String login = args[1];

		// the host's part: the DataSource the library looks up as IdMDataSource
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		// The shared flag lets every InitialContext created later, including those opened inside
		// the library, see this one binding; without it the DataSource bound below would stay in a
		// context the library never reads.
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		new InitialContext().bind("IdMDataSource",
				new MariaDbDataSource("jdbc:mariadb://127.0.0.1:33306/idm?user=idm&password=idm&permitNoResults=true"));

		ShellUserHandler shells = new ShellUserHandler();
		RetrievalHandler retrieval = new RetrievalHandler();
		PasswordGenerator passwords = new PasswordGenerator();

		// This one password is both stored for the shell user and carried inside the token built
		// below.
		String password = passwords.createPassword(login);
		// With no existing profile id and both flags false, the handler tests show the shell gets
		// a new profile for the account and no ACOD primary-account attribute.
		shells.createShellUser(account, "Example", "Shell", login, password, null, false, false, "CTL");
		System.out.println("1. created shell user " + login + " for account " + account);

		CpmCommonUser user = retrieval.getIdentityByLogin(login, true);
		System.out.println("2. stored user: " + user);
		for (CpmCommonAssociation profile : retrieval.getAssociationsForUserId(user.getId(), null, true, false)) {
			System.out.println("   profile: " + profile + ", wallet " + profile.getWalletId());
		}

		ShellProfileToken token = new ShellProfileToken();
		token.setLogin(login);
		token.setPassword(password);
		token.setAccount(account);
		token.setDomain("CTL");
		token.setExpirationInHours(24);
		TokenUtility tokens = new TokenUtility();
		String encrypted = tokens.encryptToken(token);
		// Decrypting straight after encrypting lets the printout compare the recovered login,
		// account and domain with the values set above.
		ShellProfileToken decrypted = (ShellProfileToken) tokens.decryptToken(encrypted);
		System.out.println("3. token of " + encrypted.length() + " characters came back as login " + decrypted.getLogin()
				+ ", account " + decrypted.getAccount() + ", domain " + decrypted.getDomain() + ", expires "
				+ decrypted.getExpiration() + ", expired " + decrypted.isExpired());

		// Completion gets a newly generated password rather than the one in the token; per the
		// handler tests it returns the accounts it activated, and the identity then signs in with
		// the new password.
		System.out.println("4. completed with the token, accounts activated: "
				+ shells.completeShellWithToken(decrypted, user, passwords.createPassword(login)));

		NtfwfShellReminderData reminder = new NtfwfShellReminderData();
		reminder.setCompany(NtfwfData.COMPANY_VALUE_LCTL);
		reminder.setMessageSrcSystem("MYA");
		reminder.setEmailAddress(user.getEmailAddress());
		// The reminder URL carries the account number, so each reminder points at the account
		// whose shell it completes.
		reminder.setUrl("https://example.com/complete?account=" + account);
		new NtfwfHandler().sendShellReminder(reminder);
		System.out.println("5. shell reminder sent to " + user.getEmailAddress());

		// deleteShellUser returns the account of the deleted shell's profile, which is what this
		// line prints.
		System.out.println("6. deleted shell user " + login + ", last shell account: " + shells.deleteShellUser(login));
	}
}
