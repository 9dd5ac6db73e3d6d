/*
 * Sends notification requests through the workflow service: each public method converts its domain
 * data into an NtfwfRequest with NtfwfTransformer, sends it through NtfwfAccessor, then passes the
 * raw response text to a transformer response method without using any value it returns. Both
 * helpers are created lazily and then kept for the handler's lifetime.
 */
package com.galnodex.cpm.commoncode.dataaccess.webservice.handler;

import com.galnodex.cpm.commoncode.dataaccess.webservice.accessor.NtfwfAccessor;
import com.galnodex.cpm.commoncode.dataaccess.webservice.transformer.NtfwfTransformer;
import com.galnodex.cpm.commoncode.domain.NtfwfAuthorizationCodeData;
import com.galnodex.cpm.commoncode.domain.NtfwfCpniData;
import com.galnodex.cpm.commoncode.domain.NtfwfRequest;
import com.galnodex.cpm.commoncode.domain.NtfwfShellReminderData;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import org.apache.log4j.Logger;

public class NtfwfHandler {

	private static Logger logger = Logger.getLogger(NtfwfHandler.class);
	private NtfwfTransformer ntfwfTransformer;
	private NtfwfAccessor ntfwfAccessor;

	/**
	 * Used by the send paths; the response goes through
	 * transformFromNotificationWFServiceResponse.
	 */
	private void executeRequest(NtfwfRequest ntfwfRequest)
			throws CustomException {
		String ntfwfResponse = getNtfwfAccessor().executeNtfwfRequest(
				ntfwfRequest);
		getNtfwfTransformer().transformFromNotificationWFServiceResponse(
				ntfwfResponse);
	}

	/**
	 * Differs from executeRequest only in handing the response to
	 * transformFromResendSecurityCodeResponse, which ResendAuthorizationCode relies on.
	 */
	private void executeRequestForResend(NtfwfRequest ntfwfRequest)
			throws CustomException {
		String ntfwfResponse = getNtfwfAccessor().executeNtfwfRequest(
				ntfwfRequest);
		getNtfwfTransformer().transformFromResendSecurityCodeResponse(
				ntfwfResponse);
	}

	public void sendCpniNotification(NtfwfCpniData cpniData)
			throws CustomException {
		logger.trace("entering sendCpniNotification()");
		NtfwfRequest ntfwfRequest = getNtfwfTransformer()
				.transformToCpniNotificationRequest(cpniData);
		executeRequest(ntfwfRequest);
		logger.trace("End of sendCpniNotification()");
	}

	public void sendAuthorizationCode(
			NtfwfAuthorizationCodeData authCodeData) throws CustomException {

		logger.trace("entering sendAuthorizationCode()");
		NtfwfRequest ntfwfRequest = getNtfwfTransformer()
				.transformToSendAuthorizationRequest(authCodeData);
		executeRequest(ntfwfRequest);
		logger.trace("End of sendAuthorizationCode()");
	}

	public void ResendAuthorizationCode(
			NtfwfAuthorizationCodeData authCodeData) throws CustomException {

		logger.trace("entering ResendAuthorizationCode()");
		NtfwfRequest ntfwfRequest = getNtfwfTransformer()
				.transformToReSendAuthorizationRequest(authCodeData);
		executeRequestForResend(ntfwfRequest);
		logger.trace("End of ResendAuthorizationCode()");
	}

	/**
	 * Unlike the other send methods, any non-CustomException throwable from transforming or
	 * sending, including an Error, is wrapped as CustomException "100"; a CustomException passes
	 * through unchanged so its code, such as "104" from the accessor, is kept.
	 */
	public void sendShellReminder(NtfwfShellReminderData shellReminderData)
			throws CustomException {
		logger.trace("entering sendShellReminder()");
		try {
			NtfwfRequest ntfwfRequest = getNtfwfTransformer()
					.transformToSendShellReminder(shellReminderData);
			executeRequest(ntfwfRequest);
		}
		catch(CustomException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new CustomException("100",t.toString());
		}
		
		
		// Reached only on success; an exception skips this trace.
		logger.trace("End of sendShellReminder()");
	}

	/**
	 * Public and lazily filled, so one transformer serves every request made through this handler.
	 */
	public NtfwfTransformer getNtfwfTransformer() {

		if (null == ntfwfTransformer) {
			ntfwfTransformer = new NtfwfTransformer();
		}
		return ntfwfTransformer;
	}

	public NtfwfAccessor getNtfwfAccessor() {

		if (null == ntfwfAccessor) {
			ntfwfAccessor = new NtfwfAccessor();
		}
		return ntfwfAccessor;
	}
}
