/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF resend security code
 * schema, which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.xmlschema.bim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class TNType {
	@XmlElement(name = "NPA")
	private String npa;
	@XmlElement(name = "NXX")
	private String nxx;
	@XmlElement(name = "LineNumber")
	private String lineNumber;

	public void setNPA(String npa) {
		this.npa = npa;
	}

	public void setNXX(String nxx) {
		this.nxx = nxx;
	}

	public void setLineNumber(String lineNumber) {
		this.lineNumber = lineNumber;
	}
}
