package com.galnodex.cpm.commoncode.graph;

import com.galnodex.cpm.commoncode.dataaccess.database.handler.RetrievalHandler;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;
import com.galnodex.cpm.commoncode.embarq.properties.ConfigurationProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonPrimitive;
import com.microsoft.graph.auth.confidentialClient.ClientCredentialProvider;
import com.microsoft.graph.auth.enums.NationalCloud;
import com.microsoft.graph.auth.publicClient.UsernamePasswordProvider;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.models.extensions.ObjectIdentity;
import com.microsoft.graph.models.extensions.PasswordProfile;
import com.microsoft.graph.models.extensions.User;
import com.microsoft.graph.options.Option;
import com.microsoft.graph.options.QueryOption;
import com.microsoft.graph.requests.extensions.GraphServiceClient;
import com.microsoft.graph.requests.extensions.IUserCollectionPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * This cleass is use for configuring Azure GraphAPI.
 * It contains methods to create , delete and update User in ADB2C
 *
 */
public class AzureGraphAPIConsumption {
	/**
	 * Instantiate Logger for this class.
	 */
	private Logger logger = Logger.getLogger(AzureGraphAPIConsumption.class);

	/**
	 * Instantiate Configuration Properties class to get creds properties
	 */
	ConfigurationProperties prop= ConfigurationProperties.getInstance();

	/**
	 * Get Client id from properties file
	 */
	private String clientId=prop.getKey("AzureClientId");
	/**
	 * Get Client Secret from properties file
	 */
	private String clientSecret=prop.getKey("AzureClientSecret");
	/**
	 * Get Tenant id from properties file
	 */
	private String tenantId=prop.getKey("AzureTenantId");
	/**
	 * grantType
	 */
	private String grantType ="client_credentials";
	/**
	 * Get Client extentionParameter from properties file
	 */
	private String extentionParameter =prop.getKey("AzureExtentionParameter");
	/**
	 * Get issuer from properties file
	 */
	private String issuer =prop.getKey("AzureIssuer");

	/**
	 * Scopes requested for the Graph API
	 */
   private List<String> scopes=Arrays.asList("https://graph.microsoft.com/.default");
   /**
    * Instantiate AzureFalloutDataBaseHandler
    */
   RetrievalHandler azureFalloutDataHandler=new RetrievalHandler();

	/**
	 * This Method determines the sign-in type based on param login
	 * @param login
	 * @return signInType
	 * @throws CustomException
	 */
	public String getSignInType(String login) throws CustomException{
		  String signInType=null;
		  // A null login counts zero matches and is treated as a username.
		  int countMatches =StringUtils.countMatches(login, "@");
		  System.out.println(countMatches);
		  // Exactly one at sign means an email sign-in, none means a username, more than one is
		  // rejected.
		  if (countMatches==1){
			  signInType="emailAddress";
		  }else if (countMatches > 1) {
			  throw new CustomException("310", "Login Name contains invalid characters");
		} else{
			signInType="username";
		}
		return signInType;
	}

	/**
	 * This Method builds the authentication provider from the client Id, client Secret and tenant Id
	 * @return ClientCredentialProvider
	 */
	public ClientCredentialProvider getAuthentication()
	{
		return new ClientCredentialProvider(clientId,scopes,clientSecret,tenantId,NationalCloud.Global);
    }
   
   /**
    * This Method serializes the given user into a JSON request body, leaving out null fields
    * @param user
    * @return RequestBodyAsString
    * @throws CustomException
    */
   public String getRequestBodyAsString(User user) throws CustomException{
	   JSONObject requestBody= new JSONObject();
	   try {
		   ObjectMapper mapper = new ObjectMapper();
		   // Null fields are dropped so a patch body only carries the fields that were set, e.g.
		   // only department in setProperty.
		   mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);   
		   String requestJSONUser =mapper.writeValueAsString(user);
		   requestBody=new JSONObject(requestJSONUser);
	} catch (JsonProcessingException  e) {
		logger.error("ERROR: There is an Exception in getRequestBodyAsString() with Message: "+e.getMessage());
		throw new CustomException("-410", "ERROR: There is an Exception in getRequestBodyAsString() with Message: "+e.getMessage());
	}
	catch (JSONException e) {
		logger.error("ERROR: There is an Exception in getRequestBodyAsString() with Message: "+e.getMessage());
		throw new CustomException("-410", "ERROR: There is an Exception in getRequestBodyAsString() with Message: "+e.getMessage());
	}
	   return requestBody.toString();
   }

	/**
	 * Serializes the given user like getRequestBodyAsString, with the password of its profile masked
	 * @param user
	 * @return RequestBodyAsString with masked password
	 * @throws CustomException
	 */
	private String getMaskedRequestBody(User user) throws CustomException {
		PasswordProfile profile = user.passwordProfile;
		if (profile == null || profile.password == null) {
			return getRequestBodyAsString(user);
		}
		String password = profile.password;
		// The password is swapped out only while serialising and restored in finally, so the user
		// still posts the real password even if serialisation throws.
		profile.password = "********";
		try {
			return getRequestBodyAsString(user);
		} finally {
			profile.password = password;
		}
	}
   /**
    * This method is responsible for adding a new user into the Azure AD with 2 mandatory parameters 
    * After creating the Newuser it returns the User Object
    * @param newUserName
    * @param newPassword
    * @return User
    * @throws CustomException
    */
	public User createUser(String newUserName,String newPassword) throws CustomException{
		logger.info("Start: CreateUser() for login = "+newUserName);
		User user=new User();
		String requestBody=null;
		try{
			IGraphServiceClient graphClient = GraphServiceClient.builder().authenticationProvider(getAuthentication()).buildClient();
			User resultUser=new User();
			user.accountEnabled=true;
			user.displayName=newUserName;
			List<ObjectIdentity> list = new ArrayList<>();
			ObjectIdentity signInName=new ObjectIdentity();
			signInName.signInType=getSignInType(user.displayName);
			signInName.issuerAssignedId=user.displayName;
			signInName.issuer=issuer;
			list.add(signInName);
			user.identities= list;
			PasswordProfile passwordProfile=new PasswordProfile();
			passwordProfile.forceChangePasswordNextSignIn =false;
			passwordProfile.password=newPassword;
			user.passwordProfile=passwordProfile;
			// The extension attribute name is built from the configured parameter, e.g. parameter
			// abc gives extension_abc_mfaEnabled.
			user.additionalDataManager().put("extension_"+extentionParameter+"_mfaEnabled", new JsonPrimitive("false"));
			user.passwordPolicies="DisableStrongPassword";
			// Captured before the post so a Graph failure can still record the request body, with
			// the password masked, in the fallout table.
			requestBody=getMaskedRequestBody(user);
			resultUser = graphClient.users().buildRequest().post(user);
			logger.info("End: createUser() with response: "+resultUser.getRawObject());
			return resultUser;
		} catch (GraphServiceException ex) {
			logger.error("ERROR: createUser() failed with message: "+ex.getServiceError().message);
			// Every failure is recorded in the fallout table before being rethrown as a
			// CustomException carrying the HTTP response code.
			azureFalloutDataHandler.insertAzureFalloutRecord ("createUser",  newUserName,  requestBody, ex.getServiceError().message, "FAILED");
			throw new CustomException(String.valueOf(ex.getResponseCode()), ex.getServiceError().message);
		} catch (CustomException ex) {
			logger.error("ERROR: createUser() failed with message: "+ex.getDescription());
			azureFalloutDataHandler.insertAzureFalloutRecord ("createUser",  newUserName,  requestBody, ex.getDescription(), "FAILED");
			throw new CustomException(ex.getCode(), ex.getDescription());
		}
	}
	/**
	 * This method is responsible for adding a new user into the Azure AD
	 * The new user is created with userName and Password and gets the department parameter as its property
	 * @param newUserName
	 * @param newPassword
	 * @param key
	 * @param department
	 * @return User
	 * @throws CustomException
	 */
	public User createUserWithProperty(String newUserName,String newPassword,String key,String department)throws CustomException{
		logger.info("Start: createUserWithProperty() for login = "+newUserName);
		User user=new User();
		String requestBody=null;
		try{
			IGraphServiceClient graphClient = GraphServiceClient.builder().authenticationProvider(getAuthentication()).buildClient();
			User resultUser=new User();
			user.accountEnabled=true;
			user.displayName=newUserName;
			List<ObjectIdentity> list = new ArrayList<>();
			ObjectIdentity signInName=new ObjectIdentity();
			signInName.signInType=getSignInType(user.displayName);
			signInName.issuerAssignedId=user.displayName;
			signInName.issuer=issuer;
			list.add(signInName);
			user.identities= list;
			PasswordProfile passwordProfile=new PasswordProfile();
			passwordProfile.forceChangePasswordNextSignIn =false;
			passwordProfile.password=newPassword;
			user.passwordProfile=passwordProfile;
			user.department=department;
			user.additionalDataManager().put("extension_"+extentionParameter+"_mfaEnabled", new JsonPrimitive("false"));
			user.passwordPolicies="DisableStrongPassword";
			requestBody=getMaskedRequestBody(user);
			resultUser = graphClient.users().buildRequest().post(user);
			logger.info("End: createUserWithProperty() with response: "+resultUser.getRawObject());
			return resultUser;
		} catch (GraphServiceException ex) {
			logger.error("ERROR: createUserWithProperty() failed with message: "+ex.getServiceError().message);
			azureFalloutDataHandler.insertAzureFalloutRecord ("createUserWithProperty",  newUserName,  requestBody, ex.getServiceError().message, "FAILED");
			throw new CustomException(String.valueOf(ex.getResponseCode()), ex.getServiceError().message);
		} catch (CustomException ex) {
			logger.error("ERROR: createUserWithProperty() failed with message: "+ex.getMessage());
			azureFalloutDataHandler.insertAzureFalloutRecord ("createUserWithProperty",  newUserName, requestBody, ex.getDescription(), "FAILED");
			// Unlike createUser, the original code is replaced by -411 here.
			throw new CustomException("-411", ex.getMessage());
		} 
	}
	
	/**
	 * This method is responsible for getUser in the Azure AD with single parameter 
	 * @param userName
	 * @return user 
	 * @throws CustomException
	 */
	public User getUser(String userName)throws CustomException{
		logger.info("Start: getUser() for login = "+userName);
		User user=new User();
		try{
			IGraphServiceClient graphClient = GraphServiceClient.builder().authenticationProvider(getAuthentication()).buildClient();
			List<Option> optionsList = new ArrayList<Option>();
			// single quotes are doubled so the login stays a literal inside the OData filter
			optionsList.add(new QueryOption("$filter", "identities/any(c:c/issuerAssignedId eq '"+StringUtils.replace(userName, "'", "''")+"' and c/issuer eq '"+issuer+"')"));	
			optionsList.add(new QueryOption("$select","businessPhones,displayName,department,givenName,jobTitle,mail,mobilePhone,officeLocation,preferredLanguage,userPrincipalName,id"));
			IUserCollectionPage user_list= graphClient.users().buildRequest(optionsList).get();
			// Only the first match is used; an empty page is reported as -412 with a message that
			// userExists looks for.
			if(user_list.getCurrentPage().size()>0){
			    user=user_list.getCurrentPage().get(0);
			    System.out.println(user.getRawObject());
			}
			else{
				logger.error("ERROR: getUser() User not Found for login: "+userName);
				throw new CustomException("-412", "getUser() : User not Found for login: "+userName);
			}
			logger.info("GetUser() for login = "+userName+" => "+user.getRawObject());
		}catch (GraphServiceException ex) {
			logger.error("ERROR: getUser() failed with message: "+ex.getServiceError().message);
			throw new CustomException(String.valueOf(ex.getResponseCode()), ex.getServiceError().message);
		} catch (CustomException ex) {
			logger.error("ERROR: getUserId() failed with message: "+ex.getDescription());
			throw new CustomException(ex.getCode(), ex.getDescription());
		}
		logger.info("End: getUser() with response = "+user.getRawObject());
		return user;
	}
	
	/**
	 * This method is responsible for getUserId in the Azure AD with single parameter 
	 * @param userName
	 * @return userId
	 * @throws CustomException
	 */
	public String getUserId(String userName)throws CustomException{
		logger.info("Start: getUserId() for login = "+userName);
		String userId=null;
		try {
			userId=getUser(userName).id;
			logger.info("GetUserId() for login = "+userName);
		} catch (CustomException ex) {
			logger.error("ERROR: getUser() failed with message: "+ex.getDescription());
			throw new CustomException(ex.getCode(), ex.getDescription());
		}
		logger.info("End: getUserId() with userId = "+userId);
		return userId;
	}
	/**
	 * This method is responsible for Delete User Based on the provided userName 
	 * @param newUserName
	 * @throws CustomException
	 */
	public void deleteUser(String newUserName)throws CustomException{
		logger.info("Start: deleteUser() for login = "+newUserName);
		try{
			IGraphServiceClient graphClient = GraphServiceClient.builder().authenticationProvider(getAuthentication()).buildClient();
			// The id lookup runs first, so an unknown login fails with -412 before any delete
			// request is made.
			graphClient.users(getUserId(newUserName)).buildRequest().delete();
		}catch (GraphServiceException ex) {
			logger.error("ERROR: deleteUser() failed with message: "+ex.getServiceError().message);
			azureFalloutDataHandler.insertAzureFalloutRecord ("deleteUser",  newUserName, newUserName, ex.getServiceError().message, "FAILED");
			throw new CustomException(String.valueOf(ex.getResponseCode()), ex.getServiceError().message);
		} catch (CustomException ex) {
			logger.error("ERROR: deleteUser() failed with message: "+ex.getDescription());
			azureFalloutDataHandler.insertAzureFalloutRecord ("deleteUser",  newUserName, newUserName, ex.getDescription(), "FAILED");
			throw new CustomException(ex.getCode(), ex.getDescription());
		}
		logger.info("End: deleteUser() successful");
	}
	/**
	 * This method is responsible for Setting newPassword to the user 
	 * @param userName
	 * @param newPassword
	 * @throws CustomException
	 */
	public void setPassword(String userName,String newPassword)throws CustomException{
		logger.info("Start: setPassword() for login = "+userName);
		String requestBody=null;
		try{
			IGraphServiceClient graphClient = GraphServiceClient.builder().authenticationProvider(getAuthentication()).buildClient();
			User resultUser=new User();
			PasswordProfile passwordProfile=new PasswordProfile();
			passwordProfile.forceChangePasswordNextSignIn =false;
			passwordProfile.password=newPassword;
			resultUser.passwordProfile=passwordProfile;
			requestBody=getMaskedRequestBody(resultUser);
			// The patch body holds only the password profile because null fields are omitted.
			graphClient.users(getUserId(userName)).buildRequest().patch(resultUser);
		}catch (GraphServiceException ex) {
			logger.error("ERROR: setPassword() failed with message: "+ex.getServiceError().message);
			azureFalloutDataHandler.insertAzureFalloutRecord ("setPassword",  userName, requestBody, ex.getServiceError().message, "FAILED");
			throw new CustomException(String.valueOf(ex.getResponseCode()), ex.getServiceError().message);
		} catch (CustomException ex) {
			logger.error("ERROR: setPassword() failed with message: "+ex.getDescription());
			azureFalloutDataHandler.insertAzureFalloutRecord ("setPassword",  userName, requestBody, ex.getDescription(), "FAILED");
			throw new CustomException(ex.getCode(), ex.getDescription());
		}
		logger.info("End: setPassword() successful for login = "+userName);
	}
	/**
	 * This method is responsible for Setting newPassword with old Password to the userName
	 * @param userName
	 * @param oldPassword
	 * @param newPassword
	 * @throws CustomException
	 */
	public void resetPassword(String userName,String oldPassword,String newPassword)throws CustomException{
		logger.info("Start: resetPassword() for login = "+userName);
		try{
			User user=getUser(userName);
			IGraphServiceClient graphClient = GraphServiceClient.builder().authenticationProvider(getAuthentication()).buildClient();
			// The user fetched above is patched back as it is before the password change is
			// attempted with the user's own credentials.
			graphClient.users(user.id).buildRequest().patch(user);
			UsernamePasswordProvider authProvider=new UsernamePasswordProvider(clientId,scopes,user.userPrincipalName,oldPassword, NationalCloud.Global,tenantId,clientSecret);
			IGraphServiceClient graph = GraphServiceClient.builder().authenticationProvider(authProvider).buildClient();
			// Uses the old password to sign in as the user, so a wrong old password fails here as
			// a GraphServiceException.
			graph.me().changePassword(oldPassword, newPassword).buildRequest().post();
		}catch (GraphServiceException ex) {
			// Graph failures here are not recorded in the fallout table, unlike the other write
			// methods.
			logger.error("ERROR: resetPassword() failed with message: "+ex.getServiceError().message);
			throw new CustomException(String.valueOf(ex.getResponseCode()), ex.getServiceError().message);
		} catch (CustomException ex) {
			logger.error("ERROR: resetPassword() failed with message: "+ex.getDescription());
			azureFalloutDataHandler.insertAzureFalloutRecord ("resetPassword", userName, "********", ex.getDescription(), "FAILED");
			throw new CustomException(ex.getCode(), ex.getDescription());
		}
		logger.info("End: resetPassword() successful for login = "+userName);
	}
	/**
	 *  Changes the userName of an existing user by patching its display name and sign-in identity
	 * @param oldUserName 
	 * @param newUserName
	 * @throws CustomException
	 */
	public void changeUserName(String oldUserName,String newUserName)throws CustomException{
		logger.info("Start: changeUserName() for UserName = "+oldUserName);
		try{
			IGraphServiceClient graphClient = GraphServiceClient.builder().authenticationProvider(getAuthentication()).buildClient();
			User user=getUser(oldUserName);
			List<ObjectIdentity> list = new ArrayList<>();
			ObjectIdentity signInName=new ObjectIdentity();
			// The whole identities list is replaced, so any other identity the user had is dropped
			// by this patch.
			user.displayName=newUserName;
			signInName.signInType=getSignInType(newUserName);
			signInName.issuerAssignedId=newUserName;
			signInName.issuer=issuer;
			list.add(signInName);
			user.identities= list;
			graphClient.users(user.id).buildRequest().patch(user);
		}catch (GraphServiceException ex) {
			logger.error("ERROR: changeUserName() failed with message: "+ex.getServiceError().message);
			azureFalloutDataHandler.insertAzureFalloutRecord ("changeUserName",  oldUserName, "oldUserName = "+oldUserName+"; newUserName = "+newUserName, ex.getServiceError().message, "FAILED");
			throw new CustomException(String.valueOf(ex.getResponseCode()), ex.getServiceError().message);
		} catch (CustomException ex) {
			logger.error("ERROR: changeUserName() failed with message: "+ex.getDescription());
			azureFalloutDataHandler.insertAzureFalloutRecord ("changeUserName",  oldUserName, "oldUserName = "+oldUserName+"; newUserName = "+newUserName, ex.getDescription(), "FAILED");
			throw new CustomException(ex.getCode(), ex.getDescription());
		}
		logger.info("End: changeUserName() successful with new userName = "+newUserName);
	}
	/**
	 * This method is responsible for Setting department to the user based on userName paramter
	 * @param userName 
	 * @param key
	 * @param department
	 * @throws CustomException
	 */
	public void setProperty(String userName, String key, String department)throws CustomException{
		logger.info("Start: setProperty() for login = "+userName);
		// Created outside the try, so a failure building the client is not caught or recorded
		// here.
		IGraphServiceClient graphClient = GraphServiceClient.builder().authenticationProvider(getAuthentication()).buildClient();
		String requestBody=null;
		User resultUser=new User();
		try{
			// Only department is written; the key parameter is not used.
			resultUser.department=department;
			requestBody=getRequestBodyAsString(resultUser);
			graphClient.users(getUserId(userName)).buildRequest().patch(resultUser);
		} catch (GraphServiceException ex) {
			logger.error("ERROR: setProperty() failed with message: "+ex.getServiceError().message);
			azureFalloutDataHandler.insertAzureFalloutRecord ("setProperty",  userName, requestBody, ex.getServiceError().message, "FAILED");
			throw new CustomException(String.valueOf(ex.getResponseCode()), ex.getServiceError().message);
		} catch (CustomException e) {
			logger.error("ERROR: setProperty() failed with message: "+e.getDescription());
			azureFalloutDataHandler.insertAzureFalloutRecord ("setProperty",  userName, requestBody, e.getDescription(), "FAILED");
			throw new CustomException(e.getCode(), e.getDescription());
		}
		logger.info("End: setProperty() successful for login = "+userName);
	}

	/**
	 * This method is responsible for getting department to the user based on userName paramter
	 * @param userName 
	 * @param key
	 * @return department
	 * @throws CustomException
	 */
	public String getProperty(String userName, String key)throws CustomException{
		logger.info("Start: getProperty() for login = "+userName);
		// Called outside the try, so a missing user is rethrown by getUser without a fallout
		// record.
		User user=getUser(userName);
		String department=null;
		try {
			// A user with no department is reported as -413 and recorded in the fallout table.
			if(user.department !=null) {
				department=user.department;
			}else{
				logger.error("ERROR: Property not found ");
				throw new CustomException("-413", "Property not found for login: "+userName); 
			}
		} catch (CustomException e) {
			logger.error("ERROR: getProperty() failed with message: "+e.getDescription());
			azureFalloutDataHandler.insertAzureFalloutRecord ("getProperty",  userName, userName, e.getDescription(), "FAILED");
			throw new CustomException(e.getCode(), e.getDescription());
		}
		logger.info("End: getProperty() successful for login = "+userName);
		return department;
	}

	/**
	 * This method is responsible for to return True or False 
	 * @param userName 
	 * @return boolean
	 * @throws CustomException
	 */
	public boolean userExists(String userName)throws CustomException{
		boolean exists=false;
		try {
			new AzureGraphAPIConsumption().getUserId(userName);
			exists=true;
		} catch (CustomException e) {
			logger.error("ERROR: userExists() failed with message: "+e.getDescription());
			// Only the not-found message from getUser means false; any other failure, such as a
			// Graph error, is rethrown.
			if (e.getDescription().contains("User not Found")) {
				exists=false; 
			}else{
				throw new CustomException(e.getCode(), e.getDescription());
			}
		}
		return exists;
	}

}
