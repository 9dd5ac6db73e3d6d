/*
 * Sends each notification kind through NtfwfHandler to the service named in the loaded
 * configuration and expects no exception, then checks the codes for refused input and for an
 * unreachable endpoint. The reminder and authorization helpers build small payloads that the tests
 * change in one field to trigger each refusal.
 */
package com.galnodex.cpm.commoncode.dataaccess.webservice.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.domain.NtfwfAuthorizationCodeData;
import com.galnodex.cpm.commoncode.domain.NtfwfCpniData;
import com.galnodex.cpm.commoncode.domain.NtfwfData;
import com.galnodex.cpm.commoncode.domain.NtfwfShellReminderData;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;
import com.galnodex.cpm.commoncode.embarq.properties.ConfigurationProperties;

import org.junit.Test;

/** Notifications sent through NtfwfHandler to the NTFWF stand-in. */
public class NtfwfHandlerTest {

	private final NtfwfHandler handler = new NtfwfHandler();

	/**
	 * The email address is the field the refusal test sets to null; the other fields stay filled.
	 */
	private NtfwfShellReminderData reminder(String email) {
		NtfwfShellReminderData data = new NtfwfShellReminderData();
		data.setCompany(NtfwfData.COMPANY_VALUE_LQ);
		data.setMessageSrcSystem("MYA");
		data.setEmailAddress(email);
		data.setUrl("https://example.com/complete?t=abc");
		return data;
	}

	/**
	 * The notification method is the field the refusal test sets to null, which makes a resend
	 * fail with "109".
	 */
	private NtfwfAuthorizationCodeData authorization(String method) {
		NtfwfAuthorizationCodeData data = new NtfwfAuthorizationCodeData();
		data.setMessageSrcSystem("MYA");
		data.setAccountNumber("3035551234567");
		data.setNotificationMethod(method);
		return data;
	}

	@Test
	public void eachNotificationIsAccepted() throws CustomException {
		NtfwfCpniData cpni = new NtfwfCpniData();
		cpni.setMessageSrcSystem("MYA");
		cpni.setCpniEvent(NtfwfCpniData.CPNI_PROFILE_CREATED);
		cpni.setAccountNumber("3035551234567");
		cpni.setProfileEmailAddressOfRecord("owner@example.com");
		handler.sendCpniNotification(cpni);
		handler.sendAuthorizationCode(authorization(NtfwfAuthorizationCodeData.NOTIFY_EMAIL));
		handler.ResendAuthorizationCode(authorization(NtfwfAuthorizationCodeData.NOTIFY_PHONE));
		handler.sendShellReminder(reminder("shell@example.com"));
	}

	@Test
	public void refusedNotificationsGiveTheirCodes() {
		try {
			// A reminder with no email address fails with "105".
			handler.sendShellReminder(reminder(null));
			fail("sent a reminder without an email address");
		} catch (CustomException e) {
			assertEquals("105", e.getCode());
		}
		try {
			handler.ResendAuthorizationCode(authorization(null));
			fail("resent without a notification method");
		} catch (CustomException e) {
			assertEquals("109", e.getCode());
		}
	}

	@Test
	public void unreachableServiceGives104() throws CustomException {
		// ConfigurationProperties is one shared instance, so the finally block must load
		// servicesconfig.properties again, or later tests would keep this configuration.
		ConfigurationProperties properties = ConfigurationProperties.getInstance();
		try {
			// Under this configuration the service can't be reached, and sending is expected to
			// fail with "104".
			properties.reloadProperties("ntfwf-unreachable.properties");
			handler.sendShellReminder(reminder("shell@example.com"));
			fail("sent to a service that is not there");
		} catch (CustomException e) {
			assertEquals("104", e.getCode());
		} finally {
			properties.reloadProperties("servicesconfig.properties");
		}
	}
}
