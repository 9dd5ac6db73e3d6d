/*
 * Tests RetrievalHandler's batch and migration record methods, each writing or reading its own
 * table: SBG_MIGRATION, PREPAIDMIGRATIONRECORD, the GitHub tracking tables,
 * AZURE_SERVICE_FALLOUT_DATA, AZUREREPROCESS and an ACOD campaign table created inside the test.
 * Rows are seeded and checked with direct IdmDatabase statements. A RetrievalAccessor connection
 * is opened before and closed after each test, and methods that take it also get the accessor and
 * transformer as arguments.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnodex.cpm.commoncode.IdmDatabase;
import com.galnodex.cpm.commoncode.dataaccess.database.accessor.RetrievalAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.RetrievalTransformer;
import com.galnodex.cpm.commoncode.dataaccess.domain.AcodShellProfileInput;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Batch and migration records kept through RetrievalHandler. */
public class MigrationRecordsTest {

	private final RetrievalHandler retrieval = new RetrievalHandler();
	private final RetrievalAccessor accessor = new RetrievalAccessor();
	private final RetrievalTransformer transformer = new RetrievalTransformer();
	private Connection connection;

	@BeforeClass
	public static void bind() throws Exception {
		IdmDatabase.bind();
	}

	@Before
	public void open() throws Exception {
		connection = accessor.getConnection();
	}

	@After
	public void close() {
		accessor.closeConnection(connection);
	}

	/**
	 * Reads pending SBG rows, at most 1000 as the argument caps the count, and keeps only the
	 * given accounts so rows from other tests don't change the counts.
	 */
	private List<CreatePrepaidProfile> pending(String... accounts) throws Exception {
		List<CreatePrepaidProfile> rows = new ArrayList<CreatePrepaidProfile>();
		for (CreatePrepaidProfile row : retrieval.getSBGMigrationData("1000")) {
			if (Arrays.asList(accounts).contains(row.getAccountNumber())) {
				rows.add(row);
			}
		}
		return rows;
	}

	@Test
	public void sbgMigrationRowsAreReadUpdatedAndGetTheirWallet() throws Exception {
		String first = IdmDatabase.unique();
		String second = IdmDatabase.unique();
		for (String account : Arrays.asList(first, second)) {
			IdmDatabase.execute("INSERT INTO SBG_MIGRATION (PRINCIPAL_NAME, FIRST_NAME, LAST_NAME, EMAIL_ADDRESS, ACCOUNT_ID, WALLET_ID) "
					+ "VALUES (?, 'Sam', 'Bell', ?, ?, ?)", "sbg" + account, account + "@example.com", account, "W" + account);
		}
		// The limit of 1 returns one row although two were inserted.
		assertEquals(1, retrieval.getSBGMigrationData("1").size());
		// Either row may come first, so the checks compare each field with that row's own account
		// number.
		CreatePrepaidProfile row = pending(first, second).get(0);
		assertEquals(2, pending(first, second).size());
		assertEquals("sbg" + row.getAccountNumber(), row.getUserName());
		assertEquals("W" + row.getAccountNumber(), row.getWalletId());
		assertEquals("Bell", row.getLastName());

		// Recording a result for first takes it out of the pending set, leaving one.
		retrieval.updateSBGMigrationData("Y", "42", "migrated", first);
		assertEquals(Arrays.asList("Y", "42", "migrated"), Arrays.asList(
				IdmDatabase.value("SELECT IS_SUCCESS FROM SBG_MIGRATION WHERE ACCOUNT_ID = ?", first),
				IdmDatabase.value("SELECT USERID FROM SBG_MIGRATION WHERE ACCOUNT_ID = ?", first),
				IdmDatabase.value("SELECT RESPONSE_MESSAGE FROM SBG_MIGRATION WHERE ACCOUNT_ID = ?", first)));
		assertEquals(1, pending(first, second).size());

		String profile = new CpmCommonAssociationHandler().createResidentialAssociation("42", second, "Auto Created Profile", "CTL");
		// The call returns Success and writes the wallet id into the profile's CUSTOMERPROFILE
		// row.
		assertEquals("Success", retrieval.setWalletIdForSbgMigration(profile, "W" + second));
		assertEquals("W" + second, IdmDatabase.value("SELECT WALLET_ID FROM CUSTOMERPROFILE WHERE CUSTOMERPROFILEID = ?", profile));
	}

	@Test
	public void prepaidGithubAndAzureRecords() throws Exception {
		String account = IdmDatabase.unique();
		CreatePrepaidProfile data = new CreatePrepaidProfile();
		data.setFirstName("Pat");
		data.setLastName("Kim");
		data.setAccountNumber(account);
		data.setUserName("pk" + account);
		data.setPhoneNumber("3035550199");
		// Of the record's fields only user name, status message, quick-connect response and phone
		// number are checked.
		retrieval.prepaidMigrationRecord(connection, accessor, transformer, data, "created", "qc-ok", "cds-ok", "Y", "N", "N");
		assertEquals(Arrays.asList("pk" + account, "created", "qc-ok", "3035550199"), Arrays.asList(
				IdmDatabase.value("SELECT USER_NAME FROM PREPAIDMIGRATIONRECORD WHERE ACCOUNT_NUMBER = ?", account),
				IdmDatabase.value("SELECT STATUS_MESSAGE FROM PREPAIDMIGRATIONRECORD WHERE ACCOUNT_NUMBER = ?", account),
				IdmDatabase.value("SELECT QUICKCONNECTRESPONSE FROM PREPAIDMIGRATIONRECORD WHERE ACCOUNT_NUMBER = ?", account),
				IdmDatabase.value("SELECT PHONENUMBER FROM PREPAIDMIGRATIONRECORD WHERE ACCOUNT_NUMBER = ?", account)));

		retrieval.insertPrepaidAccount(connection, accessor, transformer, "prepaid-" + account + ".csv");
		assertEquals("1", IdmDatabase.value("SELECT COUNT(*) FROM GithubFileDataTrack WHERE BAID = ?", "prepaid-" + account + ".csv"));
		retrieval.insertGithubFallout(connection, accessor, transformer, "commit" + account);
		assertEquals("GITHUB_FALLOUT", IdmDatabase.value("SELECT KEYNAME FROM GITHUBPROPERTYFILE WHERE VALUENAME = ?", "commit" + account));
		// Earlier token rows are removed first so getGithubToken reads the value inserted by this
		// test.
		IdmDatabase.execute("DELETE FROM GITHUBPROPERTYFILE WHERE KEYNAME = 'PERSONAL_ACCESS_TOKEN'");
		IdmDatabase.execute("INSERT INTO GITHUBPROPERTYFILE (KEYNAME, VALUENAME) VALUES ('PERSONAL_ACCESS_TOKEN', ?)", "tok" + account);
		assertEquals("tok" + account, retrieval.getGithubToken(connection));

		retrieval.insertAzureFalloutRecord("createUser", "az" + account, "{}", "boom", "FAILED");
		assertEquals("boom", IdmDatabase.value("SELECT EXCEPTION_RESPONSE FROM AZURE_SERVICE_FALLOUT_DATA WHERE LOGIN = ?", "az" + account));

		String one = IdmDatabase.unique();
		String two = IdmDatabase.unique();
		IdmDatabase.execute("INSERT INTO AZUREREPROCESS (USERID) VALUES (?)", one);
		IdmDatabase.execute("INSERT INTO AZUREREPROCESS (USERID) VALUES (?)", two);
		assertTrue(retrieval.getAzureReprocessData().containsAll(Arrays.asList(one, two)));
		// Both user ids go in one comma-separated string; each gets flag Y, and flagged rows are
		// no longer listed by getAzureReprocessData.
		retrieval.updateAzureReprocessData(one + "," + two);
		assertFalse(retrieval.getAzureReprocessData().contains(one));
		assertEquals("Y", IdmDatabase.value("SELECT AZURE_UPDATE_FLAG FROM AZUREREPROCESS WHERE USERID = ?", two));
	}

	@Test
	public void acodCampaignAccountsAreStoredListedAndMarked() throws Exception {
		// The handler takes the table name as an argument, so each run creates and uses its own
		// table.
		String table = "ACOD_CAMPAIGN_" + IdmDatabase.unique();
		IdmDatabase.execute("CREATE TABLE " + table + " (AccountNumber VARCHAR2(32), FirstName VARCHAR2(64), LastName VARCHAR2(64), "
				+ "EmailAdr VARCHAR2(128), creation_time DATE, batchid VARCHAR2(32), USERID VARCHAR2(32), LAST_UPDATE_TIME DATE, "
				+ "STATUSCODE VARCHAR2(32), STATUSDESCRIPTION VARCHAR2(256), PURL VARCHAR2(512))");
		retrieval.insertAcodMetrics(connection, "3035550001111", "Lou", "Reed", "lou@example.com", table, "B1");
		retrieval.insertAcodMetrics(connection, "3035550002222", "Ada", "Byrd", "ada@example.com", table, "B1");
		List<AcodShellProfileInput> toCreate = retrieval.getAcodAccountsToCreate(connection, table, 10);
		assertEquals(2, toCreate.size());
		// The first row listed is the first one inserted, with its fields as given.
		assertEquals("3035550001111", toCreate.get(0).getAccountNumber());
		assertEquals("Lou", toCreate.get(0).getFirstName());
		assertEquals("Reed", toCreate.get(0).getLastName());
		assertEquals("lou@example.com", toCreate.get(0).getEmailAddress());

		// Storing a user id for the first account leaves only the second account still to create.
		retrieval.updateAcodMetrics(connection, "3035550001111", "501", 7, "created", "https://example.com/p", table);
		toCreate = retrieval.getAcodAccountsToCreate(connection, table, 10);
		assertEquals(1, toCreate.size());
		assertEquals("3035550002222", toCreate.get(0).getAccountNumber());
		assertEquals("501", IdmDatabase.value("SELECT USERID FROM " + table + " WHERE AccountNumber = '3035550001111'"));
	}
}
