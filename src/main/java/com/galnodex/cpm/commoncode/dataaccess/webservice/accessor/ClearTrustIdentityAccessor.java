/*
 * Wraps AzureGraphAPIConsumption user operations (existence check, creation, password and property
 * changes, deletion, rename) so that callers see one checked CustomException type. Most methods
 * log any failure and rethrow it as CustomException with code "102" and the cause's text; the PM
 * variants log and return normally instead. expirePassword makes no remote call at all.
 */
package com.galnodex.cpm.commoncode.dataaccess.webservice.accessor;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;
import com.galnodex.cpm.commoncode.graph.AzureGraphAPIConsumption;

import org.apache.log4j.Logger;

public class ClearTrustIdentityAccessor extends AxisAccessor{

	/**
	 * Shadows the parent's private logger; both are created lazily from getClass(), so log lines
	 * carry the runtime class name.
	 */
	private Logger logger;
	/**
	 * One client instance per accessor, reused by every remote call here except createUser.
	 */
	AzureGraphAPIConsumption azureGraphAPIConsumption = new AzureGraphAPIConsumption();
	private Logger getLogger(){
		if (logger == null){
			logger = Logger.getLogger(getClass());
		}
		return logger;
	}
		
	/**
	 * Returns the client's answer directly; any exception, including a runtime one, becomes
	 * CustomException "102", so false is only returned when the client itself returns false.
	 */
	public boolean userExists(String userId) throws CustomException {
		boolean response = false;
		try {
			response = azureGraphAPIConsumption.userExists(userId);
			getLogger().info("recieved response from Azure Graph of " + response + " for if " + userId + " exists.");
			return response;
		} catch (Exception e) {
			getLogger().error("recieved response from Azure Graph of " + response + " for if " + userId + " exists.");
			throw new CustomException("102","Error received from Azure: " + e.toString());
		}
	}
	
	public void createUser(String username, String password) throws CustomException {
		try {
			// Builds a new client for this call instead of using the shared field.
			new AzureGraphAPIConsumption().createUser(username, password);
			getLogger().info("create of user " + username + " in Azure Graph completed.");
		} catch (Exception e) {
			getLogger().error("error querying Azure Graph for existance of " + username,e);
			throw new CustomException("102","Error received from Azure: " + e.toString());
		}
	}
	
	public void createUserWithProperty(String username, String password,String propertyName, String propertyValue) throws CustomException {
		try {
			azureGraphAPIConsumption.createUserWithProperty(username, password, propertyName, propertyValue);
			getLogger().info("create of user " + username + " in Azure Graph completed.");
		} catch (Exception e) {
			getLogger().error("error querying Azure Graph for existance of " + username,e);
			throw new CustomException("102","Error received from Azure: " + e.toString());
		}
	}
	
	public void resetPassword(String userId, String oldPassword, String newPassword) throws CustomException {
		try {
			azureGraphAPIConsumption.resetPassword(userId, oldPassword, newPassword); 
		} catch (Exception e) {
			getLogger().error("error resetting password in MYACCT-CT RegWS for " + userId,e);
			throw new CustomException("102","Error received from Azure: " + e.toString());
		}
	}
	
	
	/**
	 * Sets a password without the old one, unlike resetPassword which also passes oldPassword to
	 * the client.
	 */
	public void setPassword(String login, String password) throws CustomException {
		try {
			azureGraphAPIConsumption.setPassword(login, password); 
		} catch (Exception e) {
			getLogger().error("error setting password in Azure Graph for " + login,e);
			throw new CustomException("102","Error received from Azure: " + e.toString());
		}
	}
	
	
	public void deleteUser(String userId) throws CustomException {
		try {
			azureGraphAPIConsumption.deleteUser(userId);
		} catch (Exception e) {
			getLogger().error("error deleting user in Azure Graph for " + userId,e);
			throw new CustomException("102","Error received from Azure: " + e.toString());
		}
		
	}
	
	public void expirePassword(String login) throws CustomException {
			// expiring passwords is disabled; this only logs
			getLogger().info("expire password functionality has been disabled in 34S");
	    }

	/**
	 * Returns the client's value unchanged; no null or empty check is made here.
	 */
	public String getProperty(String username, String propertyName) throws CustomException {
		try {
			return azureGraphAPIConsumption.getProperty(username, propertyName); 
		} catch (Exception e) {
			getLogger().error("error getting property in Azure Graph for " + username,e);
			throw new CustomException("102","Error received from Azure: " + e.toString());
		}
	}

	/**
	 * Delegates to the client's changeUserName; failures surface as CustomException "102", unlike
	 * changeUserIdPM below.
	 */
	public void changeUserId(String currentUserID, String requiredUserName) throws CustomException {
		try {
			azureGraphAPIConsumption.changeUserName(currentUserID, requiredUserName);
		} catch (Exception e) {
			getLogger().error("error changing login in Azure Graph for " + currentUserID,e);
			throw new CustomException("102","Error received from Azure: " + e.toString());
		}
	}
	/**
	 * Same rename as changeUserId, but a failure is only logged and the method returns normally,
	 * so callers cannot tell the rename failed despite the declared CustomException.
	 */
	public void changeUserIdPM(String currentUserID, String requiredUserName) throws CustomException {
		try {
			azureGraphAPIConsumption.changeUserName(currentUserID, requiredUserName);
		} catch (Exception e) {
			getLogger().error("error changing login in Azure Graph for " + currentUserID,e);
		}
	}
	public void setProperty(String userID, String propertyName, String propertyValue) throws CustomException {
		try {
			azureGraphAPIConsumption.setProperty(userID, propertyName, propertyValue);
		} catch (Exception e) {
			getLogger().error("error setting property in Azure Graph for " + userID,e);
			throw new CustomException("102","Error received from Azure: " + e.toString());
		}
	}
	/**
	 * Like setProperty, but failures are only logged, so it does not throw CustomException even
	 * though it declares it.
	 */
	public void setPropertyPM(String userID, String propertyName, String propertyValue) throws CustomException {
		try {
			azureGraphAPIConsumption.setProperty(userID, propertyName, propertyValue);
		} catch (Exception e) {
			getLogger().error("error setting property in Azure Graph for " + userID,e);
		}
	}
}
