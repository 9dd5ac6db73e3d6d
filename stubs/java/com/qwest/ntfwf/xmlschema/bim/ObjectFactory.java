/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF notification schema,
 * which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.ntfwf.xmlschema.bim;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public NameValuePairT createNameValuePairT() {
		return new NameValuePairT();
	}

	public AuthenticationInfoT createAuthenticationInfoT() {
		return new AuthenticationInfoT();
	}
}
