/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF resend security code
 * schema, which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class NotificationMethod {
	@XmlElement(name = "NotificationEndPointValue")
	private String notificationEndPointValue;
	@XmlElement(name = "NotificationMethodName")
	private String notificationMethodName;

	public void setNotificationEndPointValue(String notificationEndPointValue) {
		this.notificationEndPointValue = notificationEndPointValue;
	}

	public void setNotificationMethodName(String notificationMethodName) {
		this.notificationMethodName = notificationMethodName;
	}
}
