/*
 * Carries one record of a user id with ordNum, accNum, crDate and delDate strings and a primary
 * flag, exposed through plain getters and setters.
 */
package com.galnodex.cpm.commoncode.dataaccess.domain;

public class DeleteProfUtil {
	
	/**
	 * Held as a primitive long, so an unset id reads as 0 rather than null.
	 */
	private long userId;
	private String ordNum;
	private String accNum;
	private String crDate;
	private String delDate;
	private boolean isPrimary;
	
	
	public DeleteProfUtil(){
	}
	
	/**
	 * isPrimary is not a parameter, so it stays false until setPrimary is called; the no-argument
	 * constructor likewise leaves userId at 0 and the strings null.
	 */
	public DeleteProfUtil(long userId, String ordNum, String accNum, String crDate, String delDate) {
		super();
		this.userId = userId;
		this.ordNum = ordNum;
		this.accNum = accNum;
		this.crDate = crDate;
		this.delDate = delDate;
		
	}


	public long getUserId() {
		return userId;
	}


	public void setUserId(long userId) {
		this.userId = userId;
	}


	public String getOrdNum() {
		return ordNum;
	}


	public void setOrdNum(String ordNum) {
		this.ordNum = ordNum;
	}


	public String getAccNum() {
		return accNum;
	}


	public void setAccNum(String accNum) {
		this.accNum = accNum;
	}


	public String getCrDate() {
		return crDate;
	}


	public void setCrDate(String crDate) {
		this.crDate = crDate;
	}


	public String getDelDate() {
		return delDate;
	}


	public void setDelDate(String delDate) {
		this.delDate = delDate;
	}


	public boolean isPrimary() {
		return isPrimary;
	}


	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}


	@Override
	public String toString() {
		return "DeleteProfUtil [userId=" + userId + ", ordNum=" + ordNum + ", accNum=" + accNum + ", crDate=" + crDate + ", delDate=" + delDate + "]";
	}



	
	

}
