/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF notification schema,
 * which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.ntfwf.xmlschema.bim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class NameValuePairT {
	@XmlElement(name = "Name")
	private String name;
	@XmlElement(name = "Value")
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
