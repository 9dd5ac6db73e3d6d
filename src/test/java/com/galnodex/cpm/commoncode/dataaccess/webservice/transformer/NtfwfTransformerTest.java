/*
 * Checks NtfwfTransformer in both directions without any network call. Request builders turn a
 * data object into an NtfwfRequest whose service name is "MDWWebService" and whose details are an
 * XML string, checked here by substring. The response readers parse an XML reply and either return
 * or throw CustomException with a code. The response and resendResponse helpers build minimal
 * replies, and assertCode expects a given code to be thrown.
 */
package com.galnodex.cpm.commoncode.dataaccess.webservice.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnodex.cpm.commoncode.domain.NtfwfAuthorizationCodeData;
import com.galnodex.cpm.commoncode.domain.NtfwfCpniData;
import com.galnodex.cpm.commoncode.domain.NtfwfRequest;
import com.galnodex.cpm.commoncode.domain.NtfwfShellReminderData;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import org.junit.Test;

/** Notification messages: request XML built from the data, response XML checked. */
public class NtfwfTransformerTest {

	private final NtfwfTransformer transformer = new NtfwfTransformer();

	@Test
	public void requestsCarryCredentialsReasonAndValues() throws CustomException {
		NtfwfCpniData cpni = new NtfwfCpniData();
		cpni.setMessageSrcSystem("MYA");
		cpni.setCpniEvent(NtfwfCpniData.CPNI_EMAIL_CHANGED);
		cpni.setAccountNumber("3035551234567");
		NtfwfRequest request = transformer.transformToCpniNotificationRequest(cpni);
		String xml = request.getServiceDetails();
		assertEquals("MDWWebService", request.getServiceName());
		assertTrue(xml.contains("<AuthenticationId>cpmntfwf</AuthenticationId>"));
		assertTrue(xml.contains("<NotificationReason>34S.CpniEvent</NotificationReason>"));
		assertTrue(xml.contains("<Name>BAN</Name>"));
		assertTrue(xml.contains("<Value>3035551234567</Value>"));
		// The email of record was never set, so the request leaves that element out entirely.
		assertFalse(xml.contains("EmailAddressOfRecord"));
		// Only the start of the request id is fixed, "34S_" followed by the event and an
		// underscore; whatever follows isn't checked.
		assertTrue(xml.contains("<RequestId>34S_" + NtfwfCpniData.CPNI_EMAIL_CHANGED + "_"));

		NtfwfShellReminderData reminder = new NtfwfShellReminderData();
		reminder.setEmailAddress("shell@example.com");
		reminder.setUrl("https://example.com/complete");
		xml = transformer.transformToSendShellReminder(reminder).getServiceDetails();
		assertTrue(xml.contains("<NotificationReason>34S.ShellReminder</NotificationReason>"));
		assertTrue(xml.contains("<Value>https://example.com/complete</Value>"));

		NtfwfAuthorizationCodeData auth = new NtfwfAuthorizationCodeData();
		auth.setAccountNumber("3035551234567");
		auth.setNotificationMethod(NtfwfAuthorizationCodeData.NOTIFY_EMAIL);
		// The 13-digit account "3035551234567" is split into parts: the first three digits give
		// NPA "303", digits seven to ten give LineNumber "1234", the last three give CustomerCode
		// "567", and the first ten give the endpoint "3035551234".
		xml = transformer.transformToReSendAuthorizationRequest(auth).getServiceDetails();
		assertTrue(xml.contains("<NPA>303</NPA>"));
		assertTrue(xml.contains("<LineNumber>1234</LineNumber>"));
		assertTrue(xml.contains("<CustomerCode>567</CustomerCode>"));
		assertTrue(xml.contains("<NotificationEndPointValue>3035551234</NotificationEndPointValue>"));
		// A ten-digit account has no customer code part, so the split fails with "100".
		auth.setAccountNumber("3035551234");
		try {
			transformer.transformToReSendAuthorizationRequest(auth);
			fail("built a BTN from a ten-digit account");
		} catch (CustomException e) {
			assertEquals("100", e.getCode());
		}
	}

	private String response(String status, String code) {
		return "<NotificationWFServiceResponse><ReturnStatus>" + status + "</ReturnStatus><ErrorCode>" + code
				+ "</ErrorCode><ErrorMessage>m</ErrorMessage></NotificationWFServiceResponse>";
	}

	/**
	 * In a resend reply the error code is nested inside ErrorList, unlike the flat layout of the
	 * notification reply.
	 */
	private String resendResponse(String status, String code) {
		return "<ResendSecurityCodeResponse><TransactionStatus>" + status + "</TransactionStatus><ErrorList><ErrorCode>"
				+ code + "</ErrorCode><ErrorMessage>m</ErrorMessage></ErrorList></ResendSecurityCodeResponse>";
	}

	/**
	 * resend picks the reader; reaching fail means the reader accepted the reply.
	 */
	private void assertCode(String expected, String xml, boolean resend) {
		try {
			if (resend) {
				transformer.transformFromResendSecurityCodeResponse(xml);
			} else {
				transformer.transformFromNotificationWFServiceResponse(xml);
			}
			fail("accepted " + xml);
		} catch (CustomException e) {
			assertEquals(expected, e.getCode());
		}
	}

	@Test
	public void responsesAreCheckedByStatusAndErrorCode() throws CustomException {
		// Status "S" passes even when an error code is present.
		transformer.transformFromNotificationWFServiceResponse(response("S", "1006"));
		// With status "F", code "1006" maps to "106", "2001" maps to "105", and text that isn't
		// XML gives "104".
		assertCode("106", response("F", "1006"), false);
		assertCode("105", response("F", "2001"), false);
		assertCode("104", "not xml", false);
		transformer.transformFromResendSecurityCodeResponse(resendResponse("S", "9"));
		// A resend reply with status "F" but error code "00" is accepted; "F" with "500" is
		// refused with "109".
		transformer.transformFromResendSecurityCodeResponse(resendResponse("F", "00"));
		assertCode("109", resendResponse("F", "500"), true);
	}
}
