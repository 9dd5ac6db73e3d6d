/*
 * Reads keys from the shared ConfigurationProperties instance and checks AxisAccessor's URL and
 * timeout lookups for a configured service and for one with no settings. Tests that load another
 * file restore servicesconfig.properties afterwards, because the instance is shared.
 */
package com.galnodex.cpm.commoncode.embarq.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.dataaccess.webservice.accessor.AxisAccessor;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import org.junit.Test;

/** Service settings come from servicesconfig.properties, with the timeout fallbacks. */
public class ConfigurationPropertiesTest {

	private final ConfigurationProperties properties = ConfigurationProperties.getInstance();
	private final AxisAccessor accessor = new AxisAccessor();

	@Test
	public void shippedFileGivesKeysUrlAndTimeouts() {
		assertEquals("department", properties.getKey("domainPropertyName"));
		// A service's URL is the value of its "<name>.url" key.
		assertEquals(properties.getKey("ntfwfService.url"), accessor.getUrl("ntfwfService"));
		assertEquals(30000, accessor.getTimeoutMillis("ntfwfService"));
		// ntfwfService has its own timeout of 30000; a service with no setting gets 60000.
		assertEquals(60000, accessor.getTimeoutMillis("otherService"));
	}

	@Test
	public void missingFileIsReportedAndKeepsTheLoadedKeys() {
		try {
			// Loading a file that doesn't exist fails with the description "resource file not
			// found", and the keys already loaded stay in place.
			properties.reloadProperties("missing.properties");
			fail("missing file was loaded");
		} catch (CustomException e) {
			assertEquals("resource file not found", e.getDescription());
		}
		assertEquals("department", properties.getKey("domainPropertyName"));
	}

	@Test
	public void timeoutFallsBackToHardDefault() throws CustomException {
		try {
			properties.reloadProperties("timeouts.properties");
			// Under timeouts.properties, both otherService and badService give 66000.
			assertEquals(66000, accessor.getTimeoutMillis("otherService"));
			assertEquals(66000, accessor.getTimeoutMillis("badService"));
		} finally {
			properties.reloadProperties("servicesconfig.properties");
		}
	}
}
