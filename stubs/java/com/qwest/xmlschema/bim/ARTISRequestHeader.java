/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF resend security code
 * schema, which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.xmlschema.bim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ARTISRequestHeader {
	@XmlElement(name = "ARTISCorrelationId")
	private String artisCorrelationId;
	@XmlElement(name = "HierarchyCalloutFlag")
	private Boolean hierarchyCalloutFlag;

	public void setARTISCorrelationId(String artisCorrelationId) {
		this.artisCorrelationId = artisCorrelationId;
	}

	public void setHierarchyCalloutFlag(Boolean hierarchyCalloutFlag) {
		this.hierarchyCalloutFlag = hierarchyCalloutFlag;
	}
}
