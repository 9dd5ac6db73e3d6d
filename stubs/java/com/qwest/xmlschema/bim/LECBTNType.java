/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF resend security code
 * schema, which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.xmlschema.bim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class LECBTNType {
	@XmlElement(name = "BTN")
	private TNType btn;
	@XmlElement(name = "CustomerCode")
	private String customerCode;

	public void setBTN(TNType btn) {
		this.btn = btn;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
}
