/*
 * Calls the remote notification workflow service over an Axis-generated SOAP port, sending a
 * service name and details string taken from an NtfwfRequest and returning the raw response text.
 * Endpoint URL and timeout come from the ntfwfService configuration keys inherited from
 * AxisAccessor.
 */
package com.galnodex.cpm.commoncode.dataaccess.webservice.accessor;

import com.galnodex.cpm.commoncode.domain.NtfwfRequest;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;
import com.qwest.mdw.listener.webservice.MDWWebServiceLocator;
import com.qwest.mdw.listener.webservice.MDWWebServicePort;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import org.apache.log4j.Logger;

public class NtfwfAccessor extends AxisAccessor {

	private static final String SERVICE_NAME = "ntfwfService";
	private static Logger logger = Logger.getLogger(NtfwfAccessor.class);

	/**
	 * Builds a new port on every call; a null or malformed configured URL makes new URL throw
	 * MalformedURLException here.
	 */
	private MDWWebServicePort getNtfwfPort() throws MalformedURLException,
			ServiceException {
		logger.trace("Entering getNtfwfPort()");
		MDWWebServicePort port = null;
		String url = getUrl(SERVICE_NAME);

		logger.trace("using " + url + " to contact NTFWF");
		MDWWebServiceLocator locator = new MDWWebServiceLocator();

		port = locator.getMDWWebServicePort(new URL(url));

		// The cast gives access to Axis Stub.setTimeout for the configured milliseconds.
		Stub stub = (Stub) port;
		int timeout = getTimeoutMillis(SERVICE_NAME);
		logger.trace("using " + timeout + " as timeout value to contact NTFWF");
		stub.setTimeout(timeout);
		logger.trace("End of getNtfwfPort()" + port);

		return port;

	}

	public String executeNtfwfRequest(NtfwfRequest ntfwfRequest)
			throws CustomException {
		logger.trace("Entering executeNtfwfRequest()");
		String response = null;
		try {
			MDWWebServicePort port = getNtfwfPort();
			response = port.invokeWebService(ntfwfRequest.getServiceName(),
					ntfwfRequest.getServiceDetails());
			logger.info("Reponse xml String : \n" + response);
		} catch (Exception e) {
			logger.error("error executing NTFWF request", e);
			throw new CustomException("104",
					"Error communicating with NTFWF: " + e.toString());
		}

		logger.trace("End of executeNtfwfRequest()");
		return response;
	}

}
