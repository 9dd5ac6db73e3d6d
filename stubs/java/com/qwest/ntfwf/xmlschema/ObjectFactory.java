/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF notification schema,
 * which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.ntfwf.xmlschema;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public NotificationWFServiceRequest createNotificationWFServiceRequest() {
		return new NotificationWFServiceRequest();
	}
}
