/*
 * Stand-in for the Axis-generated service locator of the MDW listener web service, which can't be
 * had here. It hands out a port bound to the endpoint it is given.
 */
package com.qwest.mdw.listener.webservice;

import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

public class MDWWebServiceLocator extends Service {

	private static final long serialVersionUID = 1L;

	public MDWWebServicePort getMDWWebServicePort(URL portAddress) throws ServiceException {
		return new MDWWebServiceSoapBindingStub(portAddress, this);
	}
}
