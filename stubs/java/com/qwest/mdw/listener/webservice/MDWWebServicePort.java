/*
 * Stand-in for the Axis-generated port interface of the MDW listener web service, which can't be
 * had here. Only the operation the library calls.
 */
package com.qwest.mdw.listener.webservice;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MDWWebServicePort extends Remote {
	String invokeWebService(String serviceName, String serviceDetails) throws RemoteException;
}
