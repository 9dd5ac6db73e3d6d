/*
 * Stand-in for the JAXB class of the same name generated from the NTFWF resend security code
 * schema, which can't be had here. Only the members the library calls, mapped to XML elements.
 */
package com.qwest.xmlschema;

import com.qwest.xmlschema.bim.ErrorList;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ResendSecurityCodeResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResendSecurityCodeResponse {
	@XmlElement(name = "TransactionStatus")
	private String transactionStatus;
	@XmlElement(name = "ErrorList")
	private List<ErrorList> errorList = new ArrayList<ErrorList>();

	public String getTransactionStatus() {
		return transactionStatus;
	}

	/** The live list of the errors the response carries. */
	public List<ErrorList> getErrorList() {
		return errorList;
	}
}
