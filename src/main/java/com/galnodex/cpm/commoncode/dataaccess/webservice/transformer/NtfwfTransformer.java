/*
 * Builds XML request strings for a notification workflow service and checks the XML it sends back,
 * throwing CustomException when a call did not succeed. The CPNI, authorization and shell reminder
 * requests all start in startServiceRequest, which sets credentials, a timestamp, the company
 * pair, source system and reason. Each then gets its own request id and name-value pairs before
 * getRequestForNtfwfServiceRequest marshals it under one service name. The resend security code
 * request uses a second schema family, with its own object factories, builder chain and
 * marshaller, but the same service name and configured credentials. Responses go the other way:
 * each transformFrom method unmarshals the string, then validates its status, and returns normally
 * only on success.
 */
package com.galnodex.cpm.commoncode.dataaccess.webservice.transformer;

import com.galnodex.cpm.commoncode.domain.NtfwfAuthorizationCodeData;
import com.galnodex.cpm.commoncode.domain.NtfwfCpniData;
import com.galnodex.cpm.commoncode.domain.NtfwfData;
import com.galnodex.cpm.commoncode.domain.NtfwfRequest;
import com.galnodex.cpm.commoncode.domain.NtfwfShellReminderData;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;
import com.galnodex.cpm.commoncode.embarq.properties.ConfigurationProperties;
import com.qwest.ntfwf.xmlschema.NotificationWFServiceRequest;
import com.qwest.ntfwf.xmlschema.NotificationWFServiceResponse;
import com.qwest.ntfwf.xmlschema.ObjectFactory;
import com.qwest.ntfwf.xmlschema.bim.AuthenticationInfoT;
import com.qwest.ntfwf.xmlschema.bim.NameValuePairT;
import com.qwest.xmlschema.NotificationMethod;
import com.qwest.xmlschema.ResendSecurityCodeRequest;
import com.qwest.xmlschema.ResendSecurityCodeResponse;
import com.qwest.xmlschema.bim.ARTISRequestHeader;
import com.qwest.xmlschema.bim.ErrorList;
import com.qwest.xmlschema.bim.LECBTNType;
import com.qwest.xmlschema.bim.TNType;
import com.qwest.xmlschema.bim.TargetSchemaVersionUsed;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The only instance fields are the four cached factories. Each public method builds a new request
 * or parses a new response, so no request data carries over between calls.
 */
public class NtfwfTransformer {
	private static Logger logger = Logger.getLogger(NtfwfTransformer.class);
	
	/**
	 * Factory for the notification workflow request root type; null until getRequestFactory first
	 * runs.
	 */
	private ObjectFactory requestFactory;
	/**
	 * Factory for the name-value pair and authentication types of the notification workflow
	 * schema; filled on first use by getObjectBimFactory.
	 */
	private com.qwest.ntfwf.xmlschema.bim.ObjectFactory factory;

	//ObjectFactory for Resend Code
	private com.qwest.xmlschema.ObjectFactory requestFactoryForResend;
	/**
	 * Factory for the LECBTN, TN, ARTIS header, schema version and authentication types of the
	 * resend schema; filled on first use by getObjectBimFactoryForResend.
	 */
	private com.qwest.xmlschema.bim.ObjectFactory factoryForResend;
	
	/**
	 * The offset this yields lacks the colon that xsd:dateTime needs, which is why
	 * getNtfwfFormattedDate patches it afterwards. The instance is static and shared by every
	 * transformer, so it is used under a lock.
	 */
	private static final SimpleDateFormat ALMOST_NTFWF_DATE_FORMAT =
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSSZ");
			
	
	/**
	 * Creates the factory on the first call and hands back that same object on later calls made
	 * through this transformer.
	 */
	private com.qwest.ntfwf.xmlschema.bim.ObjectFactory getObjectBimFactory(){
		if (factory==null){
			factory = new com.qwest.ntfwf.xmlschema.bim.ObjectFactory();
		}
		return factory;
	}
	
	/**
	 * Same first-use creation as getObjectBimFactory, for the resend schema's bim types.
	 */
	private com.qwest.xmlschema.bim.ObjectFactory getObjectBimFactoryForResend(){
		if (factoryForResend==null){
			factoryForResend = new com.qwest.xmlschema.bim.ObjectFactory();
		}
		return factoryForResend;
	}
	
	/**
	 * Same first-use creation, for the notification workflow request factory.
	 */
	private ObjectFactory getRequestFactory(){
		if (requestFactory==null){
			requestFactory = new ObjectFactory();
		}
		return requestFactory;
	}

	/**
	 * Same first-use creation, for the resend schema's request factory.
	 */
	private com.qwest.xmlschema.ObjectFactory getRequestFactoryForResend(){
		if (requestFactoryForResend==null){
			requestFactoryForResend = new com.qwest.xmlschema.ObjectFactory();
		}
		return requestFactoryForResend;
	}
	
	/**
	 * Service name set on every NtfwfRequest, from both the notification workflow and the resend
	 * marshalling paths.
	 */
	private static final String SERVICE_NAME = "MDWWebService";
	/**
	 * Name of the pair that startServiceRequest adds, holding the caller's company, so it comes
	 * before every other pair.
	 */
	private static final String COMPANY_NAME = "Company";
	/**
	 * Only CPNI requests carry this template pair, always with the fixed value below; the
	 * authorization and shell reminder requests send none.
	 */
	private static final String NFSTEMPLATE_NAME = "NfsTemplate";
	private static final String CPNI_NFSTEMPLATE_VALUE = "Ecom.AccntChng";
	private static final String BAN = "BAN";
	private static final String EMAIL_ADDRESS_OF_RECORD = "EmailAddressOfRecord";
	private static final String CPNI_EVENT = "CpniEvent";
	private static final String NOTIFICATION_METHOD = "NotificationMethod";
	private static final String EMAIL_ADDRESS = "EmailAddress";
	private static final String URL = "URL";
	
	
	/**
	 * Creates one pair with the notification workflow bim factory and sets a null value as given.
	 * Callers that must leave out blank values check before calling, as the CPNI path does.
	 */
	private NameValuePairT buildNameValuePairT(String name, String value){
		logger.trace(" Entering buildNameValuePairT");
		NameValuePairT newNameValuePairT = getObjectBimFactory().createNameValuePairT();
		newNameValuePairT.setName(name);
		newNameValuePairT.setValue(value);
		logger.trace(" End of buildNameValuePairT");
		return newNameValuePairT;
	}

	/**
	 * Pairs end up in the order they are added: Company, CpniEvent, NfsTemplate, then BAN and
	 * EmailAddressOfRecord. The request id can only be set after startServiceRequest creates the
	 * object. Marshalling comes last, so every field set here is in the XML.
	 */
	public NtfwfRequest transformToCpniNotificationRequest(NtfwfCpniData ntfwfCpniData) throws CustomException {
		logger.trace(" Entering transformToCpniNotificationRequest");
		NotificationWFServiceRequest notificationWFServiceRequest = startServiceRequest(ntfwfCpniData);
		notificationWFServiceRequest.setRequestId(buildRequestId(ntfwfCpniData));
		notificationWFServiceRequest.getNameValuePair().add(buildNameValuePairT(CPNI_EVENT, ntfwfCpniData.getCpniEvent()));
		notificationWFServiceRequest.getNameValuePair().add(buildNameValuePairT(NFSTEMPLATE_NAME, CPNI_NFSTEMPLATE_VALUE));
		// StringUtils.isNotEmpty rejects both null and "", so a missing account number or email
		// leaves its pair out instead of sending an empty value.
		if (StringUtils.isNotEmpty(ntfwfCpniData.getAccountNumber())){
			notificationWFServiceRequest.getNameValuePair().add(buildNameValuePairT(BAN, ntfwfCpniData.getAccountNumber()));
		}
		if (StringUtils.isNotEmpty(ntfwfCpniData.getProfileEmailAddressOfRecord())){
			notificationWFServiceRequest.getNameValuePair().add(buildNameValuePairT(EMAIL_ADDRESS_OF_RECORD, ntfwfCpniData.getProfileEmailAddressOfRecord()));
		}
		NtfwfRequest ntfwfRequest = getRequestForNtfwfServiceRequest(notificationWFServiceRequest);
		logger.trace(" End of transformToCpniNotificationRequest");
		return ntfwfRequest;
	}

	/**
	 * Shared first step of the three notification workflow requests. Only company, source system
	 * and reason are read, so each of the data types passed in works here. It throws
	 * CustomException only through buildXMLGregorianCalendar.
	 */
	private NotificationWFServiceRequest startServiceRequest(NtfwfData ntfwfData) throws CustomException  {
		NotificationWFServiceRequest notificationWFServiceRequest =
			getRequestFactory().createNotificationWFServiceRequest();
		notificationWFServiceRequest.setAuthenticationInfo(buildAuthenticationInfo());
		notificationWFServiceRequest.setSendTimeStamp(buildXMLGregorianCalendar());
		
		//Add company name from web service request
		notificationWFServiceRequest.getNameValuePair().add(buildNameValuePairT(COMPANY_NAME, ntfwfData.getCompany()));
		
		//Add MessageSrcSystem from web service request
		notificationWFServiceRequest.setMessageSrcSystem(ntfwfData.getMessageSrcSystem());
		
		//Add Notification Reason from web service request
		notificationWFServiceRequest.setNotificationReason(ntfwfData.getReason());
		return notificationWFServiceRequest;
	}

	/**
	 * Builds the request in the resend schema. Unlike startServiceRequest, it sets no timestamp,
	 * request id or name-value pairs. The account number is read twice. buildLECBTN runs first and
	 * throws code 100 below 13 characters, so buildNotificationMethod is reached only with a null
	 * account or one of 13 or more characters.
	 */
	private ResendSecurityCodeRequest startServiceRequestForResend(NtfwfAuthorizationCodeData ntfwfData) throws CustomException  {
		ResendSecurityCodeRequest resendSecurityRequest = getRequestFactoryForResend().createResendSecurityCodeRequest();
		resendSecurityRequest.setAuthenticationInfo(buildAuthenticationInfoForResend());
		
		resendSecurityRequest.setMessageSrcSystem(ntfwfData.getMessageSrcSystem());
		
		resendSecurityRequest.setLECBTN(buildLECBTN(ntfwfData.getAccountNumber()));
		
		resendSecurityRequest.setNotificationMethod(buildNotificationMethod(ntfwfData.getNotificationMethod(),ntfwfData.getAccountNumber()));
		
		resendSecurityRequest.setARTISRequestHeader(buildARTISRequestHeader());
		resendSecurityRequest.setTargetSchemaVersionUsed(buildTargetSchemaVersionUsed());
		return resendSecurityRequest;
	}

	/**
	 * Reads the ntfwfUser and ntfwfPassword keys on each call. The resend variant below reads the
	 * same two keys.
	 */
	private AuthenticationInfoT buildAuthenticationInfo() {
		logger.trace(" Entering buildAuthenticationInfo");
		String ntfwfUser = ConfigurationProperties.getInstance().getKey("ntfwfUser");
		String ntfwfPassword = ConfigurationProperties.getInstance().getKey("ntfwfPassword");
		
		AuthenticationInfoT authenticationInfo = getObjectBimFactory().createAuthenticationInfoT();
		authenticationInfo.setAuthenticationId(ntfwfUser);
		authenticationInfo.setAuthenticationPassword(ntfwfPassword);
		logger.trace(" End of buildAuthenticationInfo");
		return authenticationInfo;
	}

	/**
	 * Same credentials as buildAuthenticationInfo. They are built with the resend bim factory
	 * because the two schemas declare separate AuthenticationInfoT classes.
	 */
	private com.qwest.xmlschema.bim.AuthenticationInfoT buildAuthenticationInfoForResend() {
		logger.trace(" Entering buildAuthenticationInfoForResend");
		String ntfwfUser = ConfigurationProperties.getInstance().getKey("ntfwfUser");
		String ntfwfPassword = ConfigurationProperties.getInstance().getKey("ntfwfPassword");
		
		com.qwest.xmlschema.bim.AuthenticationInfoT authenticationInfo = getObjectBimFactoryForResend().createAuthenticationInfoT();
		authenticationInfo.setAuthenticationId(ntfwfUser);
		authenticationInfo.setAuthenticationPassword(ntfwfPassword);
		logger.trace(" End of buildAuthenticationInfoForResend");
		return authenticationInfo;
		
	}

	/*
	 * Splits the account number into NPA, NXX, line number and customer code
	 */
	private LECBTNType buildLECBTN(String accountNumber) throws CustomException {
		logger.trace(" Entering buildLECBTN");

		// These defaults stay empty when the account number is null. A null account therefore
		// still yields a LECBTN with empty NPA, NXX, line number and customer code, and no
		// exception.
		String Npa = "";
		String Nxx = "";
		String lineNumber = "";
		String customerCode = "";

		if(null != accountNumber){
			// The account number must be at least 13 characters, or code 100 is thrown. Characters
			// 0-2 become the NPA, 3-5 the NXX, 6-9 the line number and 10-12 the customer code. For
			// "1234567890123" that gives 123, 456, 7890 and 123. Anything past index 12 is dropped.
			if (accountNumber.length() < 13) {
				throw new CustomException("100", "Account number " + accountNumber + " is too short for a BTN and customer code");
			}
			Npa = accountNumber.substring(0, 3);
			Nxx = accountNumber.substring(3, 6);
			lineNumber = accountNumber.substring(6, 10);
			customerCode = accountNumber.substring(10,13);
		}else {
			logger.trace("Null Account Number");
			logger.info("Null Account Number");
		}
		
		LECBTNType lecbtnType = getObjectBimFactoryForResend().createLECBTNType(); //LECBTN
		TNType tnType = getObjectBimFactoryForResend().createTNType();
		
		tnType.setNPA(Npa);
		tnType.setNXX(Nxx);
		tnType.setLineNumber(lineNumber);
		
		lecbtnType.setBTN(tnType);
		lecbtnType.setCustomerCode(customerCode);
		
		logger.trace(" End of buildLECBTN");
		return lecbtnType;
		
	}	
	
	/*
	 * Attach BTN for RESENDING_AUTH_CODE
	 * 	<ns:NotificationMethod>
			<ns:NotificationEndPointValue>string</ns:NotificationEndPointValue>
			<ns:NotificationMethodName>string</ns:NotificationMethodName>
		</ns:NotificationMethod>
	 */
	private NotificationMethod buildNotificationMethod(String notificationMethodName, String accountNumber)  {
		logger.trace(" Entering buildNotificationMethod as --> " + notificationMethodName);
	
		// The end point value is the first 10 characters of the account number, and only when it
		// has 11 or more characters. A null account, or one of 10 characters or fewer, leaves it
		// empty. For "1234567890123" it becomes "1234567890". The method name is passed through
		// unchanged.
		String BTN = "";
		if( (null != accountNumber) && (accountNumber.length() > 10 )){
			BTN = accountNumber.substring(0, 10);
			logger.info("Set setNotificationEndPointValue to BTN --> " + BTN);
		}else {
			logger.trace("Null Account Number or less than 10 ");
			logger.info("Null Account Number or less than 10 ");
		}
		
		NotificationMethod notificationMethod = getRequestFactoryForResend().createNotificationMethod();
		notificationMethod.setNotificationMethodName(notificationMethodName);
		notificationMethod.setNotificationEndPointValue(BTN);
		logger.trace(" End of buildNotificationMethod");
		return notificationMethod;
		
	}	
	
	/*
	 * Sets the ARTIS correlation id (String) and the hierarchy callout flag (Boolean)
	 */
	private ARTISRequestHeader buildARTISRequestHeader() {
		logger.trace(" Entering buildARTISRequestHeader");
		ARTISRequestHeader artisRequestHeader = getObjectBimFactoryForResend().createARTISRequestHeader();
		// The correlation id is "mya-" followed by the current epoch milliseconds, so calls made
		// in different milliseconds get different ids.
		artisRequestHeader.setARTISCorrelationId("mya-"+System.currentTimeMillis());
		artisRequestHeader.setHierarchyCalloutFlag(false);
		logger.trace(" End of buildARTISRequestHeader");
		return artisRequestHeader;
	}
	
	/* 
	 * Sets the minor and major version as BigDecimal and the target schema name as String
	 */
	private TargetSchemaVersionUsed buildTargetSchemaVersionUsed() {
		logger.trace(" Entering buildTargetSchemaVersionUsed");
		TargetSchemaVersionUsed targetSchemaVersionUsed = getObjectBimFactoryForResend().createTargetSchemaVersionUsed();
		// Major 1, minor 0 and the XSD file name are fixed values; nothing from the request data
		// affects them.
		targetSchemaVersionUsed.setMinorVersionNumber(new BigDecimal(0));
		targetSchemaVersionUsed.setMajorVersionNumber(new BigDecimal(1));
		targetSchemaVersionUsed.setTargetXSDName("ResendSecurityCodeRequest_v01_01.xsd");
		logger.trace(" End of buildTargetSchemaVersionUsed");
		return targetSchemaVersionUsed;
	}
	
	/**
	 * Turns the current time into an XMLGregorianCalendar through its xsd:dateTime text form. The
	 * offset colon added by getNtfwfFormattedDate is what lets that lexical parse succeed. A new
	 * DatatypeFactory is requested on every call, and only a failure to obtain one becomes code
	 * 100.
	 */
	private XMLGregorianCalendar buildXMLGregorianCalendar() throws CustomException {
    	logger.trace(" Entering buildXMLGregorianCalendar");
		XMLGregorianCalendar xmlCalendar = null;
		String ntfwfFormattedDate = getNtfwfFormattedDate(new Date());
		try {
			xmlCalendar =
				DatatypeFactory.newInstance().newXMLGregorianCalendar(ntfwfFormattedDate);
			logger.info("xml gregorian Month :" + xmlCalendar.getMonth());
		} catch (DatatypeConfigurationException e) {
			logger.error("Error while converting ntfwf formatted string to XMLGregorianCalendar, format: "
					+ ntfwfFormattedDate);
			throw new CustomException("100", "Error while converting ntfwf formatted string to XMLGregorianCalendar: "
					+ e.toString());
		}
		logger.trace(" End buildXMLGregorianCalendar");
		return xmlCalendar;
	}

	/**
	 * Returns the time of the call in xsd:dateTime form, with milliseconds and a colon-separated
	 * offset.
	 */
	private String getNtfwfFormattedDate(Date aDate) {
		String almostFormattedDate;
		// SimpleDateFormat keeps mutable state while formatting, so the shared static instance is
		// held under its own monitor for the format call.
		synchronized (ALMOST_NTFWF_DATE_FORMAT) {
			almostFormattedDate = ALMOST_NTFWF_DATE_FORMAT.format(new Date());
		}
		StringBuffer buffer = new StringBuffer(almostFormattedDate);
		// Pattern Z ends in a four-digit offset such as -0600. Inserting at length minus 2 puts
		// the colon between hours and minutes, so "...00.123-0600" becomes "...00.123-06:00".
		int timeZoneInsertPoint = buffer.length() - 2;
		buffer.insert(timeZoneInsertPoint, ':');
		String returnStr = buffer.toString();
		logger.info("date formatted for ntfwf " + returnStr);
		return buffer.toString();	
	}

	/**
	 * Joins the fixed 34S_ prefix, the CPNI event and the epoch milliseconds with underscores.
	 * Event "X" at millisecond 1000 gives "34S_X_1000".
	 */
	private String buildRequestId(NtfwfCpniData ntfwfCpniData) {
		
		logger.trace(" Entering buildRequestId");
		StringBuffer stringBuffer = new StringBuffer();
		/*
		 * For your application the RequestID value entered in the XML
		 * format must follow the format of 34S_XXXX_TIMESTAMP.
		 * 
		 * 34S_ is a fixed prefix
		 * XXXX should be replaced with a combination of CpniEvent name and
		 * timestamp
		 */
		stringBuffer.append("34S_" + ntfwfCpniData.getCpniEvent());
		stringBuffer.append("_" + System.currentTimeMillis());
		return stringBuffer.toString();
	}
	
	/**
	 * Wraps the marshalled notification workflow XML in an NtfwfRequest. The caller receives only
	 * this string form, not the JAXB object.
	 */
	private NtfwfRequest getRequestForNtfwfServiceRequest(NotificationWFServiceRequest notificationWFServiceRequest) throws CustomException {
		NtfwfRequest ntfwfRequest = new NtfwfRequest();
		ntfwfRequest.setServiceName(SERVICE_NAME);
		String serviceDetails = marshallNotificationWFServiceRequest(notificationWFServiceRequest);
		ntfwfRequest.setServiceDetails(serviceDetails);
		return ntfwfRequest;
	}
	
	/**
	 * Counterpart for the resend request. It has the same service name but a different marshaller,
	 * because the root class belongs to the resend schema.
	 */
	private NtfwfRequest getRequestForNtfwfServiceRequestForResend(ResendSecurityCodeRequest resendSecurityCodeRequest) throws CustomException {
		NtfwfRequest ntfwfRequest = new NtfwfRequest();
		ntfwfRequest.setServiceName(SERVICE_NAME);
		String serviceDetails = marshallResendSecurityCodeRequest(resendSecurityCodeRequest);
		ntfwfRequest.setServiceDetails(serviceDetails);
		return ntfwfRequest;
	}

	/**
	 * A parse error surfaces as code 104, and a non-success status as 105 or 106. A normal return
	 * means the response reported success.
	 */
	public void transformFromNotificationWFServiceResponse(String responseString) throws CustomException {
		logger.trace("Entering transformFromNotificationWFServiceResponse()");
		NotificationWFServiceResponse notificationWFServiceResponse = 
			(NotificationWFServiceResponse) unmarshallJaxbResponse(responseString);
		validateSuccessfulResponse(notificationWFServiceResponse);
		logger.trace("End of transformFromNotificationWFServiceResponse()");
	}
	
	/**
	 * A parse error surfaces as code 104, and a rejected status as 109. As
	 * validateSuccessfulResponseForResend shows, a non-success status with error code 00 still
	 * returns normally.
	 */
	public void transformFromResendSecurityCodeResponse(String responseStringForResend) throws CustomException {
		logger.trace("Entering transformFromResendSecurityCodeResponse()");
		ResendSecurityCodeResponse resendSecurityCodeResponse = 
			(ResendSecurityCodeResponse) unmarshallJaxbResponseForResendCode(responseStringForResend);
		validateSuccessfulResponseForResend(resendSecurityCodeResponse);
		logger.trace("End of transformFromResendSecurityCodeResponse()");
	}

	/**
	 * Status S, in any letter case, means success and returns at once. Otherwise error code 1006
	 * maps to code 106 and every other error code to 105. Both carry the status, code and message
	 * in their text.
	 */
	private void validateSuccessfulResponse(
			NotificationWFServiceResponse notificationWFServiceResponse) throws CustomException {
		logger.trace("Entering validateSuccessfulResponse");
		String returnStatus = notificationWFServiceResponse.getReturnStatus();
		String errorCode = notificationWFServiceResponse.getErrorCode();
		String errorMessage = notificationWFServiceResponse.getErrorMessage();
		// check for returnStatus 'S' success
		if (returnStatus.equalsIgnoreCase("S")){
			logger.info("NTFWF transaction was successful with errorCode:" + errorCode +
					" and errorMessage: " + errorMessage);
			logger.trace("Exiting validateSuccessfulResponse");
			return;
		}
		logger.info("NTFWF transaction was not successful with errorCode:" + errorCode +
				" and errorMessage: " + errorMessage);
		if (errorCode.equalsIgnoreCase("1006")){
			throw new CustomException("106","returnStatus=" + returnStatus + 
					", errorCode=" + errorCode + ", errorMessage=" + errorMessage);
		}
		throw new CustomException("105","returnStatus=" + returnStatus + 
				", errorCode=" + errorCode + ", errorMessage=" + errorMessage);
	}
	
	/**
	 * Status S never throws, whatever the list holds. With status F, entries 00 then 12 leave
	 * errorCode 12 and throw 109, while a single 00 entry returns without throwing. An empty list
	 * leaves errorCode "", which is not 00, so it also throws 109.
	 */
	private void validateSuccessfulResponseForResend(ResendSecurityCodeResponse resendSecurityCodeResponse) throws CustomException {
		
		logger.trace("Entering validateSuccessfulResponseForResend");
		
		String errorCode = "";
		String errorMessage = "";
		
		String status = resendSecurityCodeResponse.getTransactionStatus();
		logger.trace("Status ---> "+status);
		
		//List Error
		List<ErrorList> errorsList = resendSecurityCodeResponse.getErrorList();
		// The first entry with a code other than 00 is kept, else the last entry. Those values
		// alone decide whether the non-success branch below throws. An empty list leaves both as "".
		for (ErrorList errorList:errorsList) {
			if (StringUtils.isEmpty(errorCode) || errorCode.equalsIgnoreCase("00")) {
				errorCode = errorList.getErrorCode();
				errorMessage = errorList.getErrorMessage();
			}
			logger.trace("Errors list:  Error Code :: "+" --> "+errorList.getErrorCode());
			logger.trace("Errors list:  Error Message :: "+" --> "+errorList.getErrorMessage());
			logger.info("NTFWF Resend Security Code transaction was successful with errorCode:" + errorList.getErrorCode() +
					" and errorMessage: " + errorList.getErrorMessage());
		}
	
		if(status.equalsIgnoreCase("S")){
			logger.info("NTFWF transaction was successful with errorCode:" + errorCode +
					" and errorMessage: " + errorMessage);
		}else {
			logger.trace("Errors list:  Error Code :: "+" --> "+errorCode);
			logger.trace("Errors list:  Error Message :: "+" --> "+errorMessage);
			logger.info("NTFWF Resend Security Code transaction was not successful with errorCode:" + errorCode +
					" and errorMessage: " + errorMessage);
			
			// error code 00 still counts as a successful notification
			if (!errorCode.equalsIgnoreCase("00")){
				logger.trace("Error Code other than 00  throwing Exception :: "+" --> "+errorCode);
				throw new CustomException("109","returnStatus=" + status + 
						", errorCode=" + errorCode + ", errorMessage=" + errorMessage);
			}
		}
		
		logger.trace("Exiting validateSuccessfulResponse");
	}

	/*
	 * Authorization
	 */
	
	
	public NtfwfRequest transformToSendAuthorizationRequest(NtfwfAuthorizationCodeData ntfwfAuthorizationCodeData) throws CustomException {
		// Unlike the CPNI path, BAN and NotificationMethod are added without an emptiness check,
		// so a null account number or method is passed to its pair as null. The request id carries
		// the account number in place of an event.
		logger.trace(" Entering transformToSendAuthorizationNotification()");
		NotificationWFServiceRequest notificationWFServiceRequest = startServiceRequest(ntfwfAuthorizationCodeData);
		notificationWFServiceRequest.setRequestId(buildRequestIdForAuthorization(ntfwfAuthorizationCodeData));
		
		notificationWFServiceRequest.getNameValuePair().add(buildNameValuePairT(BAN, ntfwfAuthorizationCodeData.getAccountNumber()));
		notificationWFServiceRequest.getNameValuePair().add(buildNameValuePairT(NOTIFICATION_METHOD, ntfwfAuthorizationCodeData.getNotificationMethod()));
		
		NtfwfRequest ntfwfRequest = getRequestForNtfwfServiceRequest(notificationWFServiceRequest);
		logger.trace(" End of transformToSendAuthorizationNotification");
		return ntfwfRequest;
	}
	
	/*
	 * Resending Sercurity Code
	 */
	
	public NtfwfRequest transformToReSendAuthorizationRequest(NtfwfAuthorizationCodeData ntfwfAuthorizationCodeData) throws CustomException {
		// Uses only the resend schema chain; no NotificationWFServiceRequest is built. A
		// CustomException from buildLECBTN or from marshalling reaches the caller unchanged.
		logger.trace(" Entering transformToReSendAuthorizationRequest()");
		
		ResendSecurityCodeRequest resendSecurityCodeRequest = startServiceRequestForResend(ntfwfAuthorizationCodeData);
	
		NtfwfRequest ntfwfRequest = getRequestForNtfwfServiceRequestForResend(resendSecurityCodeRequest);
		logger.trace(" End of transformToReSendAuthorizationRequest");
		return ntfwfRequest;
	}
	
	
	/**
	 * Same 34S_ prefix and millisecond suffix as buildRequestId, with the account number in the
	 * middle. Account "1234567890123" at millisecond 1000 gives "34S_1234567890123_1000".
	 */
	private String buildRequestIdForAuthorization(NtfwfAuthorizationCodeData ntfwfData) {
		
		logger.trace("Entering buildRequestIdForAuthorization");
		
		/*
		 * For your application the RequestID value entered in the XML
		 * format must follow the format of 34S_XXXX_TIMESTAMP.
		 * 
		 * 34S_ is a fixed prefix
		 * XXXX should be replaced with a combination of accountNumber and
		 * timestamp
		 */
		
		return ("34S_" + ntfwfData.getAccountNumber() + "_" + System.currentTimeMillis());

	}
	
	/**
	 * A new JAXBContext is created on every call. PropertyException is a subclass of
	 * JAXBException, so it has to be caught first, and both end as code 104. JAXB_FORMATTED_OUTPUT
	 * makes the marshaller indent the XML and add line breaks.
	 */
	private String marshallNotificationWFServiceRequest(NotificationWFServiceRequest notificationWFServiceRequest) 
												throws CustomException {
		logger.trace(" Entering marshallNotificationWFServiceRequest");
		StringWriter writer = new StringWriter();
		JAXBContext jaxbContext = null;
		try {
			jaxbContext = JAXBContext.newInstance(NotificationWFServiceRequest.class);
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(notificationWFServiceRequest, writer);
		} catch (PropertyException e) {
			logger.error("Marshal property is not correct");
			throw new CustomException("104", "Error communicating with NTFWF: "
					+ e.toString());
		} catch (JAXBException e) {
			logger.error("Jaxb Exception");
			throw new CustomException("104", "Error communicating with NTFWF: "
					+ e.toString());
		}
		
		String returnString = writer.toString();
		// mask the authentication password before logging
		logger.info("generated XML:\n" + returnString.replaceAll("(<[^/>]*AuthenticationPassword>)[^<]*", "$1****"));
		logger.trace(" End marshallNotificationWFServiceRequest");
		return returnString;
	}
	
	
	/**
	 * Same steps as marshallNotificationWFServiceRequest, with a context bound to the resend
	 * request class, the same code 104 mapping and the same password masking before logging.
	 */
	private String marshallResendSecurityCodeRequest(ResendSecurityCodeRequest resendSecurityCodeRequest) 
												throws CustomException {
		logger.trace(" Entering marshallResendSecurityCodeRequest");
		
		StringWriter writer = new StringWriter();
		JAXBContext jaxbContext = null;
		
		try {
			jaxbContext = JAXBContext.newInstance(ResendSecurityCodeRequest.class);
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(resendSecurityCodeRequest, writer);
		} catch (PropertyException e) {
			logger.error("Marshal property is not correct");
			throw new CustomException("104", "Error communicating with NTFWF: "
					+ e.toString());
		} catch (JAXBException e) {
			logger.error("Jaxb Exception");
			throw new CustomException("104", "Error communicating with NTFWF: "
					+ e.toString());
		}
		
		String returnString = writer.toString();
		// mask the authentication password before logging
		logger.info("generated XML:\n" + returnString.replaceAll("(<[^/>]*AuthenticationPassword>)[^<]*", "$1****"));
		logger.trace(" End marshallResendSecurityCodeRequest");
		return returnString;
	}
	
	/**
	 * Binds a context to NotificationWFServiceResponse and parses the string's bytes in the
	 * platform default charset. The catch takes any Exception, so a null string and malformed XML
	 * both become code 104. The caller casts the result.
	 */
	private Object unmarshallJaxbResponse(String responseString) throws CustomException {
		logger.trace("Entering unmarshallJaxbResponse");
		logger.info("returned XML:\n" + responseString);
		Object returnObject = null;
		try {	
			JAXBContext jaxbContext = JAXBContext.newInstance(NotificationWFServiceResponse.class);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			returnObject = unmarshaller.unmarshal(new ByteArrayInputStream(
					responseString.getBytes()));
		} catch (Exception e) {
			logger.error("Error in unmarshalling the response string");
			throw new CustomException("104", "Error communicating with NTFWF: "
					+ e.toString());
		}
		logger.trace("End of unmarshallJaxbResponse");
		return returnObject;
	}
	
	
	/**
	 * Same as unmarshallJaxbResponse, but bound to ResendSecurityCodeResponse, with the same
	 * catch-all mapping to code 104.
	 */
	private Object unmarshallJaxbResponseForResendCode(String responseString) throws CustomException {
		logger.trace("Entering unmarshallJaxbResponseForResendCode");
		logger.info("returned XML:\n" + responseString);
		Object returnObject = null;
		try {	
			JAXBContext jaxbContext = JAXBContext.newInstance(ResendSecurityCodeResponse.class);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			returnObject = unmarshaller.unmarshal(new ByteArrayInputStream(
					responseString.getBytes()));
		} catch (Exception e) {
			logger.error("Error in unmarshalling the response string in ResendSecurity Code");
			throw new CustomException("104", "Error communicating with NTFWF: "
					+ e.toString());
		}
		logger.trace("End of unmarshallJaxbResponseForResendCode");
		return returnObject;
	}
	
	/**
	 * Adds EmailAddress and URL pairs after the shared Company pair, without an emptiness check,
	 * and puts the email address into the request id.
	 */
	public NtfwfRequest transformToSendShellReminder(NtfwfShellReminderData ntfwfShellReminderData) throws CustomException {
		logger.trace(" Entering transformToSendShellReminder()");
		NotificationWFServiceRequest notificationWFServiceRequest = startServiceRequest(ntfwfShellReminderData);
		notificationWFServiceRequest.setRequestId(buildRequestIdForShellReminder(ntfwfShellReminderData.getEmailAddress()));
		
		notificationWFServiceRequest.getNameValuePair().add(buildNameValuePairT(EMAIL_ADDRESS, ntfwfShellReminderData.getEmailAddress()));
		notificationWFServiceRequest.getNameValuePair().add(buildNameValuePairT(URL, ntfwfShellReminderData.getUrl()));
		
		NtfwfRequest ntfwfRequest = getRequestForNtfwfServiceRequest(notificationWFServiceRequest);
		logger.trace(" End of transformToSendShellReminder()");
		return ntfwfRequest;
	}

	/**
	 * Same 34S_ prefix and millisecond suffix as the other request ids, with the email address in
	 * the middle. Address "x" at millisecond 1000 gives "34S_x_1000".
	 */
	private String buildRequestIdForShellReminder(String emailAddress) {
		
		logger.trace("Entering buildRequestIdForShellReminder");
		
		/*
		 * For your application the RequestID value entered in the XML
		 * format must follow the format of 34S_XXXX_TIMESTAMP.
		 * 
		 * 34S_ is a fixed prefix
		 * XXXX should be replaced with a combination of emailAddress and
		 * timestamp
		 */
		
		return ("34S_" + emailAddress + "_" + System.currentTimeMillis());

	}

}
