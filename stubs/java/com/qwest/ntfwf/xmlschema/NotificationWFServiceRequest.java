/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF notification schema,
 * which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.ntfwf.xmlschema;

import com.qwest.ntfwf.xmlschema.bim.AuthenticationInfoT;
import com.qwest.ntfwf.xmlschema.bim.NameValuePairT;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlRootElement(name = "NotificationWFServiceRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class NotificationWFServiceRequest {
	@XmlElement(name = "AuthenticationInfo")
	private AuthenticationInfoT authenticationInfo;
	@XmlElement(name = "RequestId")
	private String requestId;
	@XmlElement(name = "SendTimeStamp")
	private XMLGregorianCalendar sendTimeStamp;
	@XmlElement(name = "MessageSrcSystem")
	private String messageSrcSystem;
	@XmlElement(name = "NotificationReason")
	private String notificationReason;
	@XmlElement(name = "NameValuePair")
	private List<NameValuePairT> nameValuePair = new ArrayList<NameValuePairT>();

	public void setAuthenticationInfo(AuthenticationInfoT authenticationInfo) {
		this.authenticationInfo = authenticationInfo;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setSendTimeStamp(XMLGregorianCalendar sendTimeStamp) {
		this.sendTimeStamp = sendTimeStamp;
	}

	public void setMessageSrcSystem(String messageSrcSystem) {
		this.messageSrcSystem = messageSrcSystem;
	}

	public void setNotificationReason(String notificationReason) {
		this.notificationReason = notificationReason;
	}

	/** The live list: pairs added to it are marshalled. */
	public List<NameValuePairT> getNameValuePair() {
		return nameValuePair;
	}
}
