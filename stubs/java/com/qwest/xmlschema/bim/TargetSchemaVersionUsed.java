/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF resend security code
 * schema, which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.xmlschema.bim;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class TargetSchemaVersionUsed {
	@XmlElement(name = "TargetXSDName")
	private String targetXSDName;
	@XmlElement(name = "MajorVersionNumber")
	private BigDecimal majorVersionNumber;
	@XmlElement(name = "MinorVersionNumber")
	private BigDecimal minorVersionNumber;

	public void setTargetXSDName(String targetXSDName) {
		this.targetXSDName = targetXSDName;
	}

	public void setMajorVersionNumber(BigDecimal majorVersionNumber) {
		this.majorVersionNumber = majorVersionNumber;
	}

	public void setMinorVersionNumber(BigDecimal minorVersionNumber) {
		this.minorVersionNumber = minorVersionNumber;
	}
}
