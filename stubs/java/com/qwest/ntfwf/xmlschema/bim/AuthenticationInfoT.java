/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF notification schema,
 * which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.ntfwf.xmlschema.bim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class AuthenticationInfoT {
	@XmlElement(name = "AuthenticationId")
	private String authenticationId;
	@XmlElement(name = "AuthenticationPassword")
	private String authenticationPassword;

	public void setAuthenticationId(String authenticationId) {
		this.authenticationId = authenticationId;
	}

	public void setAuthenticationPassword(String authenticationPassword) {
		this.authenticationPassword = authenticationPassword;
	}
}
