/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF notification schema,
 * which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.ntfwf.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "NotificationWFServiceResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class NotificationWFServiceResponse {
	@XmlElement(name = "ReturnStatus")
	private String returnStatus;
	@XmlElement(name = "ErrorCode")
	private String errorCode;
	@XmlElement(name = "ErrorMessage")
	private String errorMessage;

	public String getReturnStatus() {
		return returnStatus;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
