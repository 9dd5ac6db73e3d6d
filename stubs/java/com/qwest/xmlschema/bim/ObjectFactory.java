/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF resend security code
 * schema, which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.xmlschema.bim;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public AuthenticationInfoT createAuthenticationInfoT() {
		return new AuthenticationInfoT();
	}

	public LECBTNType createLECBTNType() {
		return new LECBTNType();
	}

	public TNType createTNType() {
		return new TNType();
	}

	public ARTISRequestHeader createARTISRequestHeader() {
		return new ARTISRequestHeader();
	}

	public TargetSchemaVersionUsed createTargetSchemaVersionUsed() {
		return new TargetSchemaVersionUsed();
	}
}
