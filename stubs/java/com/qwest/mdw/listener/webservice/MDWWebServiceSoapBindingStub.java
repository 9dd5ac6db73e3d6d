/*
 * Stand-in for the Axis-generated client stub of the MDW listener web service, which can't be had
 * here. It makes a real SOAP RPC call to its endpoint, with the timeout set on the stub.
 */
package com.qwest.mdw.listener.webservice;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.XMLType;

public class MDWWebServiceSoapBindingStub extends Stub implements MDWWebServicePort {

	static final String NAMESPACE = "http://webservice.listener.mdw.qwest.com";

	public MDWWebServiceSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
		super.cachedEndpoint = endpointURL;
		super.service = service;
	}

	/**
	 * Unlike an Axis-generated stub, this one does not throw NoEndPointException when no endpoint
	 * is set.
	 */
	public String invokeWebService(String serviceName, String serviceDetails) throws RemoteException {
		try {
			Call call = _createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			if (cachedTimeout != null) {
				call.setTimeout(cachedTimeout);
			}
			call.setOperationName(new QName(NAMESPACE, "invokeWebService"));
			call.addParameter("serviceName", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("serviceDetails", XMLType.XSD_STRING, ParameterMode.IN);
			call.setReturnType(XMLType.XSD_STRING);
			return (String) call.invoke(new Object[] { serviceName, serviceDetails });
		} catch (ServiceException e) {
			throw AxisFault.makeFault(e);
		}
	}
}
