/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF resend security code
 * schema, which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.xmlschema;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public ResendSecurityCodeRequest createResendSecurityCodeRequest() {
		return new ResendSecurityCodeRequest();
	}

	public NotificationMethod createNotificationMethod() {
		return new NotificationMethod();
	}
}
