/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF resend security code
 * schema, which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.xmlschema;

import com.qwest.xmlschema.bim.ARTISRequestHeader;
import com.qwest.xmlschema.bim.AuthenticationInfoT;
import com.qwest.xmlschema.bim.LECBTNType;
import com.qwest.xmlschema.bim.TargetSchemaVersionUsed;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ResendSecurityCodeRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResendSecurityCodeRequest {
	@XmlElement(name = "ARTISRequestHeader")
	private ARTISRequestHeader artisRequestHeader;
	@XmlElement(name = "TargetSchemaVersionUsed")
	private TargetSchemaVersionUsed targetSchemaVersionUsed;
	@XmlElement(name = "AuthenticationInfo")
	private AuthenticationInfoT authenticationInfo;
	@XmlElement(name = "MessageSrcSystem")
	private String messageSrcSystem;
	@XmlElement(name = "LECBTN")
	private LECBTNType lecbtn;
	@XmlElement(name = "NotificationMethod")
	private NotificationMethod notificationMethod;

	public void setARTISRequestHeader(ARTISRequestHeader artisRequestHeader) {
		this.artisRequestHeader = artisRequestHeader;
	}

	public void setTargetSchemaVersionUsed(TargetSchemaVersionUsed targetSchemaVersionUsed) {
		this.targetSchemaVersionUsed = targetSchemaVersionUsed;
	}

	public void setAuthenticationInfo(AuthenticationInfoT authenticationInfo) {
		this.authenticationInfo = authenticationInfo;
	}

	public void setMessageSrcSystem(String messageSrcSystem) {
		this.messageSrcSystem = messageSrcSystem;
	}

	public void setLECBTN(LECBTNType lecbtn) {
		this.lecbtn = lecbtn;
	}

	public void setNotificationMethod(NotificationMethod notificationMethod) {
		this.notificationMethod = notificationMethod;
	}
}
