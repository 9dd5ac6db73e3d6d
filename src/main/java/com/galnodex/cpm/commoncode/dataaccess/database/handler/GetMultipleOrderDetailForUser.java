/*
 * Mutable holder of five order fields, all strings, each with a plain getter and setter; nothing
 * is validated or converted. The fields are package-private, so code in this package can also set
 * them directly.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

/*
 * Bean holding the details of one order for a user.
 */

public class GetMultipleOrderDetailForUser{
    String OrderCountSequence;
    String OrderNumber;
    String AccountType;
    String PpiIndicator;
    String SFSCNOTIFY;
    public String getOrderCountSequence() {
		return OrderCountSequence;
	}
	public void setOrderCountSequence(String orderCountSequence) {
		OrderCountSequence = orderCountSequence;
	}
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	public String getAccountType() {
		return AccountType;
	}
	public void setAccountType(String accountType) {
		AccountType = accountType;
	}
	public String getPpiIndicator() {
		return PpiIndicator;
	}
	public void setPpiIndicator(String ppiIndicator) {
		PpiIndicator = ppiIndicator;
	}
	public String getSFSCNOTIFY() {
		return SFSCNOTIFY;
	}
	public void setSFSCNOTIFY(String sFSCNOTIFY) {
		SFSCNOTIFY = sFSCNOTIFY;
	}

}
