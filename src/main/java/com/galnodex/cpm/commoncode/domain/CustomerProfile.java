/*
 * Mutable holder for one customer profile identifier, exposed through a plain getter and setter.
 */
package com.galnodex.cpm.commoncode.domain;

public class CustomerProfile {
	
	private String CustomerProfileId;
	
	public String getCustomerProfileId() {
		return CustomerProfileId;
	}

	public void setCustomerProfileId(String customerProfileId) {
		CustomerProfileId = customerProfileId;
	}

}
