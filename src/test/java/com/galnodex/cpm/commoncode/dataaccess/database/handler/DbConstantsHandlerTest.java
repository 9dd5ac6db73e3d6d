/*
 * Checks that the DatabaseValues instance from getInstance reloads from the bound database and
 * then returns the expected APP_ROLE ids and node-type names. reloadDataFromDB must report true
 * before the getters are read. An unknown node type id yields null rather than an error.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnodex.cpm.commoncode.IdmDatabase;
import com.galnodex.cpm.commoncode.embarq.properties.DatabaseValues;

import org.junit.BeforeClass;
import org.junit.Test;

/** DatabaseValues caches the APP_ROLE ids and node types of schema.sql. */
public class DbConstantsHandlerTest {

	@BeforeClass
	public static void bind() throws Exception {
		IdmDatabase.bind();
	}

	@Test
	public void appRoleIdsAndNodeTypesAreCached() {
		DatabaseValues values = DatabaseValues.getInstance();
		assertTrue(values.reloadDataFromDB());
		assertEquals("306", values.getPortal_orgadmin());
		assertEquals("250", values.getVoicemail_admin());
		assertEquals("251", values.getVoicemail_user());
		assertEquals("201", values.getVoicemail_mtnparent());
		assertEquals("202", values.getVoicemail_mtnchild());
		assertEquals("203", values.getVoicemail_atnparent());
		assertEquals("204", values.getVoicemail_atnchild());
		assertEquals("205", values.getVoicemail_voicemail());
		assertEquals("REGION", values.getNodeCDNameForNodeTypeId("2"));
		// No node type has id 99, so the lookup gives null.
		assertNull(values.getNodeCDNameForNodeTypeId("99"));
	}
}
