/*
 * Holds the fixed message texts for success outcomes, missing or invalid input, operation failures
 * and internal errors, grouped by the inline comments into common, mandatory-field, invalid-input,
 * success and failure sets. Each member is a public static final String set from a literal or a
 * join of literals, so each is a compile-time constant. The Java compiler copies such constants
 * into the classes that read them, so a value edited here reaches another class only once that
 * class is recompiled. There are no methods and no mutable state, so no call order applies; the
 * values are only ever read.
 */
package com.galnodex.cpm.commoncode.embarq.constants;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and an instance would
 * hold nothing because every member is static. String literals and constant joins with equal text
 * are interned to a single String object. So constants below that share text are the same object,
 * and neither equals() nor == can tell them apart at run time.
 */
public class IDMMessages {

    //Common Messages
    public static final String SUCCESS = "Operation Completed Successfully";
    /**
     * Unlike the prefix constants that follow, this value and the next are complete phrases with
     * no trailing separator, so they read as whole messages on their own.
     */
    public static final String UNHANDLED_EXCEPTION = "Internal Failure In Service";
    public static final String SQL_INTERNAL_FAILURE = "Internal Sql Exception";
    public static final String UNSUPPORTED_OP = "Unsupported operation";
    /**
     * Ends in " - " so it can serve as a prefix. For example, SQL_ERROR + "timeout" gives "Error
     * while performing JDBC functionality - timeout". The BDM, EWM, 1IP, Ensemble, Tcat and DVAR
     * CCV texts below use the same " - " ending, and BDM_UNEXPECTED_RESULT_ERROR does too.
     */
    public static final String SQL_ERROR = "Error while performing JDBC functionality - ";
    public static final String BDM_COMMUNICATION_ERROR = "Error while trying to communicate with BDM - ";
    public static final String EWM_COMMUNICATION_ERROR = "Error while trying to communicate with EWM - ";
    public static final String ONE1P_COMMUNICATION_ERROR = "Error while trying to communicate with 1IP - ";
    public static final String ENSEMBLE_COMMUNICATION_ERROR = "Error while trying to communicate with Ensemble - ";
    /**
     * Shares the BDM prefix style but reports an unexpected result rather than a failure to
     * communicate, so log searches for the communication wording will not match it.
     */
    public static final String BDM_UNEXPECTED_RESULT_ERROR = "Unexpected result from BDM - ";
    /**
     * Uses ": " rather than " - " as its separator, as the Azure and NTFWF texts also do. A log
     * search keyed on one separator style will miss the other, so match on the whole prefix text.
     */
    public static final String REGWS_COMMUNICATION_ERROR = "Error communicating with RegWS: ";
    /**
     * Worded as an error received from Azure, not as a failure to reach it, unlike the "Error
     * while trying to communicate" prefixes above.
     */
    public static final String AZURE_COMMUNICATION_ERROR = "Error received from Azure: ";
    public static final String NTFWF_COMMUNICATION_ERROR = "Error communicating with NTFWF: ";
    public static final String TCAT_COMMUNICATION_ERROR = "Error while trying to communicate with Tcat - ";
    public static final String DVAR_COMMUNICATION_ERROR = "Error while trying to communicate with DVAR CCV - ";
    /**
     * Ends with a bare space and no separator, so appended text follows directly. For example,
     * FILE_USE_ERROR + "config.xml" gives "Error while trying to use file config.xml".
     */
    public static final String FILE_USE_ERROR = "Error while trying to use file ";
    /**
     * Unlike the prefixes above, this is a complete sentence, and it points at a properties file
     * as the place where the service name is set.
     */
    public static final String INVALID_SERVICE_NAME = "Service name is not configured, check properties file.";
    // Authentication messages
    public static final String AUTHENTICATION_FAILURE = "FAILED TO AUTHENTICATE";
    /**
     * The literal holds two spaces after the first sentence. It is stored verbatim, so an exact
     * comparison against a single-spaced copy fails.
     */
    public static final String AUTHORIZATION_FAILURE = "You are not authorized for this service.  If you think you have recieved this in error, contact the CPM team.";

    // IdM Mandatory messages
    public static final String MANDATORY = "Provide Mandatory Field";
    public static final String MANDATORY_LOGIN = "Login is required";
    public static final String MANDATORY_FIRST_NAME = "FirstName is required";
    public static final String MANDATORY_LAST_NAME = "LastName is required";
    public static final String MANDATORY_EMAIL = "Email is required";
    public static final String MANDATORY_IDENTITY_STATUS = "IdentityStatus is required";
    public static final String MANDATORY_HINT = "Hint is required";
    /**
     * Its wording limits the requirement to validation operations, unlike MANDATORY_HINT, which
     * has no such qualifier.
     */
    public static final String MANDATORY_HINT_ID = "Hint id is required for validation operations";
    public static final String MANDATORY_ANSWER = "Answer is required";
    public static final String MANDATORY_GROUP = "Group is required";
    /**
     * Worded so that either identifier alone satisfies the need. USERID_LOGIN_NOT_MATCH further
     * down covers the case where both are given but point at different users.
     */
    public static final String MANDATORY_USERID_OR_LOGIN = "UserID or Login is required";
    public static final String MANDATORY_CUSTOMERPROFILEID = "CustomerProfileId is required";
    public static final String MANDATORY_DEVICEID = "Device ID is required";
    public static final String MANDATORY_DEVICEID_NUM = "DeviceID Number is required";
    public static final String MANDATORY_PROFILE_STATUS = "ProfileStatus is required";
    public static final String MANDATORY_CREATEDBY = "CreatedBy is required";
    public static final String MANDATORY_DELETEDBY = "DeletedBy is required";
    public static final String MANDATORY_UPDATEDBY = "UpdatedBy is required";
    public static final String MANDATORY_PARENTID = "ParentId is required";
    public static final String MANDATORY_APPLICATIONID = "ApplicationId is required";
    /**
     * A conditional requirement: the text ties the need for ApplicationId to other optional inputs
     * being present, not to the operation itself. INVALID_ROLENAME_AND_APPLICATION_ID words a
     * related both-or-neither rule.
     */
    public static final String MANDATORY_APPLICATIONID_BECAUSE_OF_OTHER_DATA = "ApplicationId is required due to other optional inputs that were provided";
    /**
     * Either value alone meets this requirement. The separate MANDATORY_ACCOUNTNUMBER and
     * MANDATORY_ORGANIZATIONID texts cover the cases where one specific field is needed.
     */
    public static final String MANDATORY_ACCOUNTNUMBER_OR_ORGANIZATIONID = "AccountNumber or OrganizationId is required";
    public static final String MANDATORY_ACCOUNTNUMBER = "AccountNumber is required";
    public static final String MANDATORY_ACCOUNTGROUP = "AccountGroup is required";
    public static final String MANDATORY_ACCOUNT_TYPE = "AccountType is required";
    public static final String MANDATORY_BILLERID = "BillerId is required";
    public static final String MANDATORY_ORGANIZATIONID = "OrganizationId is required";
    public static final String MANDATORY_ORGANIZATIONNAME = "OrganizationName is required";
    public static final String MANDATORY_ORGANIZATIONDESCRIPTION = "OrganizationDescription is required";
    public static final String MANDATORY_ATTRIBUTE = "Attribute is required";
    /**
     * Requires both halves of an attribute. MANDATORY_ATTRIBUTE and MANDATORY_ATTRIBUTE_LIST_ENTRY
     * word the broader cases of no attribute at all.
     */
    public static final String MANDATORY_ATTRIBUTE_NAME_AND_VALUE = "Both the attribute name and value are required";
    /**
     * Plural form, asking for at least one role in a collection. MANDATORY_ROLENAME is the
     * single-name form.
     */
    public static final String MANDATORY_ROLES = "One or more roles are required";
    public static final String MANDATORY_ROLENAME = "RoleName is required";
    public static final String MANDATORY_PASSWORD = "Password is required";
    public static final String MANDATORY_NEW_PASSWORD = "New password is required";
    public static final String MANDATORY_CURRENT_PASSWORD = "Current password is required";
    public static final String MANDATORY_TOKEN = "Token is required";
    public static final String MANDATORY_ATTRIBUTE_LIST = "Attribute list is required";
    public static final String MANDATORY_ATTRIBUTE_LIST_ENTRY = "Attribute list must have an attribute";
    public static final String MANDATORY_EXPIRATION = "Expiration is required";
    public static final String MANDATORY_HIERARCHY_ID = "HierarchyId is required";
    public static final String MANDATORY_HIERARCHY_NAME = "HierarchyName is required";
    public static final String MANDATORY_HIERARCHY_TYPE = "HierarchyType is required";
    public static final String MANDATORY_NODE_ID = "NodeId is required";
    public static final String MANDATORY_HIERARCHY_NODE_NAME = "HierarchyNodeName is required";
    public static final String MANDATORY_HIERARCHY_PARENT_ID = "HierarchyParentId is required";
    public static final String MANDATORY_PROFILE_ID = "ProfileId is required";
    public static final String MANDATORY_ACCESS_TYPE = "AccessType is required";
    public static final String MANDATORY_CONTACT_METHOD = "ContactMethod is required";

    /**
     * Pairs with the OldBTN texts in the failure group: missing, not 13 digits, not numeric, not
     * found. For example, "123456789012" has 12 characters, so the length text applies, not the
     * numeric one.
     */
    public static final String MANDATORY_OLD_BTN = "OLDBTN is required";
    /**
     * Pairs with the updatedBAN texts in the failure group: missing, not 9 digits, not numeric,
     * already present. The field name starts lowercase here but uppercase in OLDBTN, and both are
     * stored exactly as written.
     */
    public static final String MANDATORY_UPDATED_BAN = "updatedBAN is required";
    //IdM Mandatory messages

    // IdM Invalid messages
    public static final String USERID_LOGIN_NOT_MATCH = "UserId and Login where both provided but does not belong to same user";
    public static final String INVALID_USERID_NOT_NUMERIC = "UserId must be numeric";
    /**
     * The text rules out special and uppercase characters. For example, "jsmith01" fits the
     * wording, while "JSmith01" falls under it because of the capitals.
     */
    public static final String INVALID_LOGIN_CONTAINS_INVALID_CHARACTERS = "Login contains characters that are not allowed.  Confirm that no special characters or uppercase characters are being used.";
    /**
     * The 6 and the 64 in this text and the next are only characters in a string, and nothing in
     * this class measures a login. For example, "abc12" has 5 characters, below the 6 this text
     * names, and a 65-character login exceeds the 64 named next.
     */
    public static final String INVALID_LOGIN_TOO_SHORT = "Login name must be at least 6 characters";
    public static final String INVALID_LOGIN_TOO_LONG = "Login can not be more than 64 characters";
    /**
     * This and the next text cover two different password-change comparisons: new against current,
     * and new against its confirmation copy.
     */
    public static final String INVALID_NEW_PASSWORD_MATCHES_OLD = "New password cannot match the current password";
    public static final String INVALID_NEW_AND_CONFIRM_PASSWORD_NOT_MATCHING = "New password and confirm password do not match";
    public static final String INVALID_PASSWORD_ILLEGAL_CHARACTER = "Password contains an illegal character";
    public static final String INVALID_NAME_FORMAT = "Invalid name format, has special characters";
    /**
     * The 100 here and the 50 in the next text are plain text. For example, a 60-character answer
     * is under the question limit but over the 50 stated for answers.
     */
    public static final String INVALID_HINT_QUESTION_TOO_LONG = "Hint question can not be more than 100 characters";
    public static final String INVALID_HINT_ANSWER_TOO_LONG = "Hint answer can not be more than 50 characters";
    public static final String INVALID_HINT_ID_NOT_NUMERIC = "Invalid hint id, must be numeric";
    /**
     * Worded for an optional field with two allowed values, 0 and 1. MANDATORY_IDENTITY_STATUS
     * words the same field as required; both texts exist side by side.
     */
    public static final String INVALID_IDENTITY_STATUS = "IdentityStatus if provided, should be either 0 or 1";
    public static final String INVALID_ORGANIZATIONID_NOT_NUMERIC = "OrganizationId must be numeric";
    //IdM Invalid messages

    //IdM Success messages
    public static final String SUCCESS_LOGIN_AVAILABLE = "Login is available for use";
    public static final String SUCCESS_UPDATE_USER_ROLES_IN_ORG = "Roles have been updated";
    public static final String SUCCESS_USER_AUTHORIZED_FOR_ACCOUNT = "User is authorized to access this account";
    public static final String SUCCESS_USER_ADDED_ACCOUNT = "Account is registered to this user";
    public static final String SUCCESS_USER_REMOVED_ACCOUNT = "Account has been removed from the user";
    /**
     * A qualified success: the account is added, but the text warns that profile updates for that
     * account type may have been missed. It is not a plain success like ADD_ACC_ORG_SUCCESS.
     */
    public static final String SUCCESS_ACCOUNT_ADDED_TO_ORG_CONDITIONAL = "The account has been added to the organization, but there might be some missed profile updates for this account type.";
    //IdM Success messages

    //IdM Failure messages
    public static final String TOKEN_VALID = "Token is valid";
    public static final String FAILURE_LOGIN_EXISTS_ALREADY = "Login already exists in system";
    /**
     * The wording treats a failed domain lookup as grounds to reject the login, not as a retryable
     * error.
     */
    public static final String FAILURE_LOGIN_INVALID_DOMAIN = "Could not look up the domain, so have to assume this is not a valid login";
    public static final String FAILURE_HINT_NOT_UPDATED = "Could not update the hint, no record found to update";
    public static final String FAILURE_HINT_NOT_SET = "User has no hint on file, could not validate answer";
    public static final String FAILURE_NO_ATTRIBUTES_FOR_ORG = "No attribures have been added for this organization";
    /**
     * Accepts only 'B'. ACCOUNT_TYPE_INVALID_DATA_BIZ_RES further down accepts 'B' or 'R', so the
     * two texts describe different allowed sets.
     */
    public static final String ACCOUNT_TYPE_INVALID_NON_BIZ = "Invalid Input: account type must be 'B' (Business)";
    public static final String INVALID_ROLENAME_AND_APPLICATION_ID = "Either provide both the role name and application id, or provide neither.";
    public static final String ERROR_ACCOUNT_ALREADY_REGISTERED = "This account is already registered to a user";
    /**
     * Describes a refused change: the rule it words is that an organization keeps at least one
     * administrator after the change.
     */
    public static final String ERROR_NO_ORG_ADMIN_WOULD_REMAIN = "This change would leave no one as administrator";
    /**
     * The text states that the partly created user was undone. Returning it asserts a rollback, so
     * it fits only where the rollback really happened.
     */
    public static final String FAILURE_TO_ADD_USER_TO_GROUP = "Identity creation failed because the group assignment failed.  User creation undone.";
    public static final String FAILURE_USER_CAN_ONLY_BELONG_TO_ONE_ORG_WITH_NIBS_ACCOUNT = "The user can only belong to one Organization that contains a NIBS account";
    public static final String FAILURE_USER_NOT_AUTHORIZED_FOR_ACCOUNT = "User is NOT authorized to access this account";
    public static final String FAILURE_TO_CREATE_PROFILE = "Failed to create profile to register account to user";
    public static final String FAILURE_TO_UPDATE_PROFILE = "Failed to update profile";
    public static final String FAILURE_TO_CREATE_PROFILE_ATTRIBUTE = "Failed to create profile attribute";
    public static final String FAILURE_TO_UPDATE_PROFILE_ATTRIBUTE = "Failed to update profile attribute";
    public static final String FAILURE_TO_DELETE_PROFILE_ATTRIBUTE = "Failed to delete profile attribute";
    public static final String TOKEN_CORRUPT = "The token was corrupt and could not be validated";
    public static final String TOKEN_EXPIRED = "The token has expired and is no longer good";
    public static final String BAD_ROLE_NAME = "The role provided was not found as being available to assign";
    public static final String USER_IS_NOT_SHELL = "This is no longer valid, the user is no longer a shell user";
    public static final String TOKEN_UNKNOWN_DOMAIN = "Unknown domain for this user, cannot complete the shell profile";
    public static final String FAILURE_TO_CREATE_PROFILE_HIERARCHY = "Failed to create profile hierarchy entry";
    public static final String FAILURE_TO_UPDATE_ACCOUNTNUMBER = "Failed to update the account number for this association";
    public static final String INVALID_OLDBTN_LENGTH = "Invalid Input Data: OldBTN must be 13 digit";
    public static final String INVALID_OLDBTN_FORMAT = "Invalid Input Data: OldBTN must be numeric";
    public static final String OLDBTN_DOES_NOT_EXIST = "Invalid Input Data: Given oldBTN does not exist";
    public static final String INVALID_UPDATEDBAN_LENGTH = "Invalid Input Data: updatedBAN must be 9 digit";
    public static final String INVALID_UPDATEDBAN_FORMAT = "Invalid Input Data: updatedBAN must be numeric";
    public static final String UPDATEDBAN_EXIST = "Invalid Input Data: Given updatedBAN already exist";
    public static final String UPDATE_BAN_SUCCESS_MESSAGE = "Success: Updated records in the required tables";
    public static final String NO_USER_FOR_LOGIN = "No user found for the login in the system";
    public static final String USER_IS_A_SHELL_USER_NO_EMAIL = "User is a shell user, no email should be sent";
    public static final String USER_IS_A_SHELL_USER_NO_TLI = "User is a shell user, not self service capable";
    public static final String FAILURE_TO_ASSIGN_USER_TO_PROFILE = "Failed to assign the user to the profile";
    public static final String FAILURE_TO_UPDATE_PROFILE_STATUS = "Failed to update the profile status";
    /**
     * Two literals joined with +, which Java folds at compile time into one constant that still
     * inlines. The first part ends with ". " so the joined text reads "...account number.
     * Associations exist...".
     */
    public static final String BAD_UNASSIGNED_ASSOCIATIONS = "Bad data for this account number. " +
            "Associations exist and are unassigned but no MTN Parent association found.";
    public static final String INVALID_EMAIL_ID = "Given Email id is not valid";

    /**
     * The user-group texts carry leading and trailing spaces as part of their value. A trimmed
     * copy will not equals() these constants, and concatenating them adds the padding.
     */
    public static final String USER_GROUP_INSERT_SUCCESS_MESSAGE = " Success: User group info inserted successfully ";
    public static final String USER_GROUP_INSERT_FAILURE_MESSAGE = " Failed to insert the user group information ";
    /**
     * Despite INSERT in its name, the text reports a failed read. It differs from
     * FAILED_TO_READ_RECORDS only in the capital R, so equals() between them is false, while
     * equalsIgnoreCase() is true.
     */
    public static final String USER_GROUP_INSERT = "Failed to read Records";

    public static final String USER_GROUP_DELETE_SUCCESS_MESSAGE = " Success: Deleted the given group for this user ";
    public static final String USER_GROUP_DELETE_FAILURE_MESSAGE = " Failed to delete the given group for this user ";

    public static final String USER_GROUP_SELECT_SUCCESS_MESSAGE = " Success: User Group information successfully retrieved ";
    /**
     * Despite SELECT_FAILURE in its name, the text reports that the group is already associated
     * with the user.
     */
    public static final String USER_GROUP_SELECT_FAILURE_MESSAGE = " Group Already associated to the User";
    public static final String USER_GROUP_SELECT_NO_ROW_EXIST_MESSAGE = " No group information exist ";
    /**
     * Unlike the other group texts, this one names GroupCode as the input to check.
     */
    public static final String USER_GROUP_FAILURE_MESSAGE = " Failed to retrive Group information to User Check GroupCode";

    public static final String USER_SECURITY_QUES_INSERT_SUCCESS_MESSAGE = " Success: User security question answer inserted successfully ";
    public static final String USER_SECURITY_QUES_INSERT_FAILURE_MESSAGE = " Failed to insert the user security question answer ";

    public static final String USER_SECURITY_QUES_SELECT_FAILURE_MESSAGE = " Failed to retrieve the Security Answer ";
    public static final String USER_SECURITY_QUES_SELECT_SUCCESS_MESSAGE = " Success: Security answer retrieved successfully ";

    public static final String USER_SECURITY_QUES_DELETE_SUCCESS_MESSAGE = " Success: Deleted the security answer for this user ";
    public static final String USER_SECURITY_QUES_DELETE_FAILURE_MESSAGE = " Failed to delete the security answer for this user ";
    /**
     * Has no surrounding spaces, unlike the other security-question texts, and starts with
     * "Failure:".
     */
    public static final String USER_SECURITY_QUES_INVALID_ANSWER_MESSAGE = "Failure: Provided answer does not match.";

    /**
     * The text reports a missing User Id, and it carries the same padding-space style as the group
     * texts.
     */
    public static final String LOGIN_STATUS_SELECT_NO_ROW_EXIST_MESSAGE = " User Id does not exist ";

    /**
     * The password limits in this block are plain text: at least 8 characters, at most 32, at
     * least 2 letters and at least 1 digit. For example, "abc1" is 4 characters long, and
     * "abcdefgh" has 8 characters but no digit.
     */
    public static final String INVALID_PSWD_MUST_HAVE_MIN_LEN_MESSAGE = "Password must be at least 8 characters long";
    /**
     * Covers similarity to four profile values: login, first name, last name and email. The
     * separate INVALID_PSWD_SAME_AS_LOGIN_NAME_MESSAGE covers an exact match with the login.
     */
    public static final String INVALID_PSWD_PROF_ATTRIBUTE_MATCHED_MESSAGE ="Password is too closely resembles the profile's other data (login, first name, last name, or email address)";
    public static final String INVALID_PSWD_EXCEEDS_LEN_MESSAGE = "Password cannot be longer than 32 characters";
    public static final String INVALID_PSWD_MUST_HAVE_2_CHARS_MESSAGE = " Password must contain at least 2 letters ";
    public static final String INVALID_PSWD_MUST_HAVE_1_NUM_MESSAGE = " Password must contain at least one numeric value";
    public static final String INVALID_PSWD_SAME_AS_LOGIN_NAME_MESSAGE =" Password cannot be the same as loginName";
    /**
     * Three of one character in a row fall under this text. For example, "passaaa1" contains
     * "aaa", while "passaa1b" has only two repeats.
     */
    public static final String INVALID_PSWD_HAS_TOO_MANY_REPEATING_CHARS_MESSAGE = "Password cannot contain 3 consecutive repeating characters";
    public static final String INVALID_PSWD_HAS_SPECIAL_CHARS_MESSAGE = " Password can not have special characters";
    /**
     * The quoted name is part of the literal. Nothing in this class replaces it, so it appears
     * exactly as written unless a caller substitutes a value. The same holds for
     * 'RequiredCharacterSets' in the next text.
     */
    public static final String INVALID_PSWD_MUST_HAVE_MIN_SETS = "Password must contain atleast one character" +
            " from 'NumberOfCharacterSetsRequired' set(s).";
    public static final String INVALID_PSWD_MUST_HAVE_CHAR_SET = "Password does not have 'RequiredCharacterSets' " +
            "(minimum required) characters.";

    /**
     * Maps the status values to states: 1 means active and 0 means inactive.
     * INVALID_IDENTITY_STATUS words the same pair of values without naming the states.
     */
    public static final String INVALID_STATUS = "Invalid Input Data: Status Value is 1 for Active and 0 for Inactive users";
    /**
     * States a 50-digit ceiling, while INVALID_ACC_FORMAT states 13 digits. The two are separate
     * texts, and which one applies depends on where it is used.
     */
    public static final String INVALID_ACCOUNT_NUMBER_LENGTH = "Account number can not have more than 50 digit";
    public static final String INVALID_PHONE_NUMBER = "Invalid Input Data: Phone Number must be numeric";
    public static final String INVALID_APPLICATIONID = "Invalid Input Data: ApplicationID must be numeric";
    public static final String INVALID_CUSTOMERPROFILEID = "Invalid Input Data: CustomerProfileID must be numeric";
    /**
     * The device-ID texts split into format, numeric, maximum length, minimum length and number
     * range. The max and min values are not in the text, so the messages do not tell the reader
     * the limits.
     */
    public static final String INVALID_DEVICEID = "Invalid Input Data: DeviceId must be Alphanumeric";
    public static final String INVALID_DEVICEID_NUM = "Invalid Input Data: DeviceId Number must be numeric ";
    public static final String INVALID_DEVICEID_LENGTH = "Invalid Input Data: DeviceId length exceeded ";
    public static final String INVALID_DEVICEID_MIN_LENGTH = "Invalid Input Data: Enter minimum required DeviceId length ";
    public static final String INVALID_DEVICEID_NUM_MAX = "Invalid Input Data: DeviceId Number must be numeric and less than allowed max deviceIDNumber ";
    /**
     * Requires a single digit. For example, "7" fits the wording, and "12" does not.
     */
    public static final String INVALID_DEVICEID_NUM_DIGITS = "Invalid Input Data: DeviceId Number must be numeric and single Digit";

    public static final String INVALID_PARENTID = "Invalid Input Data: ParentID must be numeric";
    /**
     * Ten digits. For example, "555123456" has 9 and falls under this text, while "5551234567" has
     * 10 and does not.
     */
    public static final String INVALID_PHONE_LENGTH = "Invalid Input Data: Phone Number must be of 10 digits";
    public static final String INVALID_ACC_FORMAT = " Account Number cannot me more than 13 digits";
    public static final String INVALID_ACCNUM_FORMAT = "Account number must be Numeric";
    /**
     * Despite PARENTID in its name, the text speaks of a NodeId with no children.
     */
    public static final String PARENTID_DOES_NOT_EXIST = "Invalid Input Data: Given NodeId does not have any children";
    public static final String APPLICATIONID_DOES_NOT_EXIST = "Invalid Input Data: Given ApplicationId does not exist";
    public static final String CUSTOMERPROFILEID_DOES_NOT_EXIST = "Invalid Input Data: Given CustomerProfileId does not exist";
    public static final String FAILED_TO_READ_RECORDS = "Failed to read records";
    public static final String FAILED_TO_DELETE_RECORDS = "Failed to delete records";

    /**
     * The ID texts here come in two kinds: one kind says the input is malformed (not valid), the
     * other says it is well-formed but absent (does not exist).
     */
    public static final String INVALID_GROUP_ID_MESSAGE = "Invalid Input Data: GroupId is not valid";
    public static final String INVALID_QUESTIONID_MESSAGE = "Invalid Input Data: QuestionId is not valid";
    public static final String FAILURE_QUESTIONID_DOES_NOT_EXIST_MESSAGE = "Invalid Input Data: Given QuestionId does not exist";
    public static final String FAILURE_GROUPID_DOES_NOT_EXIST_MESSAGE = "Invalid Input Data: Given GroupId does not exist";

    public static final String SUCCESS_USER_SECRETINFO_UPDATED_MESSAGE = " Success: User Secret Information updated ";
    public static final String USER_ACCOUNT_ALREADY_ASSOCIATED_MESSAGE = "Failed to insert into the required table. User Already associated to this account";
    public static final String USERID_DOES_NOT_EXIST = "Invalid Input Data: Given UserId does not exist";
    public static final String USER_DOES_NOT_EXIST = "Invalid Input Data: Given User does not exist";
    /**
     * These user texts distinguish an ID that already exists, a name already taken, and a login or
     * attribute name that cannot be found.
     */
    public static final String USER_ID_EXIST_MESSAGE = "User Id already exists.";
    public static final String USER_NAME_EXIST_MESSAGE = "User Name exist in the table.  Please select a different user name ";
    public static final String USER_LOGIN_NAME_DOES_NOT_EXIST_MESSAGE = "Invalid Input Data: User Login Name does not exist ";
    public static final String USER_ATTRB_NAME_DOES_NOT_EXIST_MESSAGE = "Invalid Input Data: Attribute Name does not exist ";
    public static final String INVALID_CREATED_BY_USER_ID = "Given Created By User Id is not valid ";

    /**
     * The SM_ variants below have the same text as this one and the next. Because equal literals
     * are interned, each pair is one String object, so comparing message text cannot tell which
     * constant was chosen.
     */
    public static final String CREATED_BY_USER_LOGINNAME_DOES_NOT_EXIST ="Invalid Input Data: Given Created by User LoginName does not exists";
    public static final String MODIFIED_BY_USER_LOGINNAME_DOES_NOT_EXIST ="Invalid Input Data: Given Modified by User LoginName does not exists";
    /**
     * Like the next text, this names a LoginName even though the constant name says USERID, and it
     * words the same condition as the CREATED_BY/MODIFIED_BY texts above.
     */
    public static final String INVALID_MODIFIEDBYUSERID_MESSAGE = "Invalid Input Data: ModifiedByUserLoginName does not exist";
    public static final String INVALID_CREATEDBYUSERID_MESSAGE = "Invalid Input Data: CreatedByUserLoginName does not exist";
    public static final String SM_CREATED_BY_USER_LOGINNAME_DOES_NOT_EXIST ="Invalid Input Data: Given Created by User LoginName does not exists";
    public static final String SM_MODIFIED_BY_USER_LOGINNAME_DOES_NOT_EXIST ="Invalid Input Data: Given Modified by User LoginName does not exists";
    public static final String UPDATED_BY_USER_LOGINNAME_DOES_NOT_EXIST ="Invalid Input Data: Given Updated by User LoginName does not exists";
    public static final String DELETED_BY_USER_LOGINNAME_DOES_NOT_EXIST ="Invalid Input Data: Given Deleted by User LoginName does not exists";
    public static final String SUCCESS_MESSAGE_ACTIVATION ="Success: Profile activated successfully";
    public static final String SUCCESS_MESSAGE_DEACTIVATION ="Success: Profile deactivated successfully";
    public static final String CHANGE_PARENT_SUCCESS_MESSAGE = "Success: Parent updated successfully";
    /**
     * Reports that the parent is already associated, so no change was made.
     * CHANGE_PARENT_SUCCESS_MESSAGE and CHANGE_PARENT_UPDATED are the two positive forms.
     */
    public static final String CHANGE_PARENT_FAILURE_MESSAGE = "Parent already associates";
    public static final String CHANGE_PARENT_UPDATED =  "Parent has been updated";
    public static final String FAILURE_MESSAGE = "No parent found";
    /**
     * Names the three values that together must be unique: OrgId, HierarchyType and HierarchyName.
     * The next text states a narrower rule, keyed on OrgId alone.
     */
    public static final String FAILURE_HIER_CONS = " Hierarchy already exists with the given combination of OrgId,HierarchyType and HierarchyName";
    public static final String FAILURE_HIER_CONS_TYPE = "Hierarchy already exists for given OrgId";
    public static final String FAILURE_CONS_NODE = "This name is already in use in this context";
    /**
     * This text and the next describe moves between a default organization and a specified one
     * that were blocked by a unique-name clash.
     */
    public static final String FAILURE_UPDATE_HIERARCHY_REMOVE_ORG = " Cannot Remove Account from Organization,error occured while updating to default org because of Unique name";
    public static final String FAILURE_UPDATE_HIERARCHY_ADD_ORG = "Cannot move Account from Default ,error occured while updating from default to specified org because of Unique name";
    public static final String ADD_ATTRIBUTE_CPID_SUCCESS_MESSAGE = "Success: Attribute Added to given CustomerProfileId ";
    public static final String APPLICATIONID_DOES_NOT_EXIST_ROLENAME = "Rolename doesnt exist for ApplicationId";
    public static final String INVALID_OPTION_APPLICATIONID = "Please Provide ApplicationId";
    public static final String DELETE_ROLES_SUCCESS_MESSAGE = "Roles deleted for given CustomerProfileId & ApplicationId";
    public static final String ADD_ROLE_APPID_FAILURE_MESSAGE = "Rolename doesnt exist in Role Domain table for given ApplicationId";
    /**
     * Describes a mismatch between ApplicationId and the default RoleName, and asks for either
     * value to be corrected.
     */
    public static final String ADD_ROLE_APPID_FAILURE_MESSAGE_ORG = "ApplicationId doesnt matches with default RoleName in Role Domain table,Please provide  appropriate ApplicationId or RoleName";
    public static final String ADD_ROLES_FAILURE_MESSAGE = "Failed to add List of roles to given CustomerprofileId";
    public static final String ADD_ROLE_SUCCESS_MESSAGE = "Success: Role has been added";
    /**
     * Despite FAILURE in its name, the text reports a duplicate profile-role association.
     */
    public static final String ADD_ROLE_FAILURE_MESSAGE = " Customer ProfileId and  Role Name Association Already Exists ";

    public static final String FAILED_TO_GET_ROLES = "ApplicationId doesnt have any Roles ";
    public static final String FAILURE_ROLE_MESSAGE = " RoleName does not exists";
    public static final String UPDATED_ROLE_APPDATA = "Valid Operation";
    public static final String DELETE_ROLE_APPIDFAILURE_MESSAGE = "Failed to delete Role for given CustomerProfileId";
    public static final String FAILED_TO_UPDATE_APPROLE = "Failed to Insert into AppRole";
    public static final String DELETE_ALL_ROLES_SUCCESS_MESSAGE = "Success: Deleted all the roles for the given CustomerProfileId";
    public static final String DELETE_ROLE_FAILURE_MESSAGE_APP = "Record does not Exist for the given Customer ProfileId and ApplicationId";
    public static final String DELETE_ROLE_SUCCESS_MESSAGE = "Success: Deleted the role for the given Customer ProfileId ,Role name & ApplicationId";
    public static final String DELETE_ROLE_FAILURE_MESSAGE = "Record does not Exist for the given Customer ProfileId and Role name & ApplicationId";
    /**
     * The node-scoped variant of the role-deletion texts: it adds NodeId to the profile, role name
     * and ApplicationId.
     */
    public static final String DELETE_ROLE_FAILURE_MESSAGE_NODE = "Record does not Exist for the given ProfileId with Role name , ApplicationId ,NodeId";
    public static final String FAILED_TO_ADD_ROLE_ORG = "Failed to add role for CustomerprofileId while creating New organization";
    public static final String FAILED_TO_ADD_CPID_ORG = "Failed to insert CustomerprofileId while creating New organization";
    public static final String FAILED_TO_CREATE = "Failed to create organization";
    public static final String FAILED_TO_CREATE_ORG = "Failed to insert into Org table";

    public static final String ORGID_DOES_NOT_EXIST = "Invalid Input Data:Given ORG ID does not exist";
    public static final String ORG_UPDATED = "Organization Details are updated";
    public static final String FAILED_UPDATE_ORG = "Failed to Update Organization ";
    /**
     * Minimum of 2. For example, "A" is one character and falls under this text, while "AB" does
     * not.
     */
    public static final String INVALID_ORG_NAME_LENGTH_MIN_2_MESSAGE = "Invalid Input Data : OrgnizationName must be minimum 2 characters long";
    public static final String INVALID_ORGNAME_HAS_SPECIAL_CHARS_MESSAGE = "Invalid Input Data: OrganizationyName cannot have special characters";
    public static final String FAILED_TO_UPDATE_ORG = "Failed to update Organization  ";

    public static final String SUCCESS_ORG_CREATED = "Successfully New Organization has been created";
    public static final String SUCCESS_GET_ORG_ROLE = "Retrived Users Successfully";
    public static final String ROLE_APP_ORG_SUCCESS = " Retrived Roles Successfully";

    public static final String FAILURE_ORG_ROLE = "Doesnt have any User for given OrgId,RoleName and ApplicationId";
    public static final String ROLE_APP_ORG_FAILURE = "Doesnt have any Roles for given User ,ApplicationId and OrgId";
    public static final String INVALID_HTYPE_ID = "Invalid Input Data :Given HtypeId must be Numeric";
    public static final String INVALID_NTYPE_ID_FORMAT = "Invalid Input Data :Given NodetypeId must be Numeric";
    public static final String FAILURE_ORG = "Failed to get Organization Details";
    public static final String SUCCESS_ORG = "Successfully retrived Orgnization details";
    public static final String SUCCESS_PRO = "Successfully retrived Profile details";
    public static final String FAILED_TO_DELETE_ORG = "Failed to Delete Organization ";
    public static final String SUCCESS_ORG_SUCCESS_MESSAGE = "Successfully Deleted Given Organization ";
    /**
     * Deletion of an organization is refused while profiles are associated with it.
     * FAILURE_FOLDER_DOES_NOT_EXIST words a second refusal, based on node type.
     */
    public static final String FAILURE_CPID_ORG = "Failure :Couldnt Delete Organization as profiles are associcated to given Org ";
    public static final String ADD_ATTRIBUTE_ORG_SUCCESS_MESSAGE = "Success: Attribute Added to given Organization ";
    public static final String NO_ATTRIBUTE_ORG_RECORD_EXISTS = "No record found for the given OrgId to delete";
    public static final String DELETE_ATTRIBUTE_ORG_SUCCESS_MESSAGE = "Success: Attribute Deleted for given Organization ";

    public static final String PROFILE_DOES_NOT_EXIST_IN_CPID = "No records exists for given CustomerProfileId";
    /**
     * Same text as ADD_PROFILE_TO_HIER_SUCCESS_MESSAGE, and UPDATE_PROFILE_SUCCESS_MESSAGE matches
     * UPDATE_BAN_SUCCESS_MESSAGE. Each pair is one interned object.
     */
    public static final String CREATE_PROFILE_SUCCESS_MESSAGE = "Success: Inserted record into the required tables";
    public static final String CREATE_PROFILE_FAILURE_MESSAGE = "Failed to insert into the required table";
    public static final String DELETE_PROFILE_SUCCESS_MESSAGE = "Success: All information for the given profile are deleted";
    public static final String UPDATE_PROFILE_SUCCESS_MESSAGE = "Success: Updated records in the required tables";
    public static final String UPDATE_PROFILE_RECORD_NOT_FOUND = "No record found to update for the given CustomerProfileId";
    public static final String DELETE_VOICEMAIL_FOR_ACCOUNT_SUCCESS_MESSAGE = "Success: All VoiceMail boxes and VoiceMail Roles for the given Account deleted";
    /**
     * Reports two failures in sequence: an update of the profile's hierarchy and then an insert of
     * it.
     */
    public static final String UPDATE_INSERT_PROFILE_HIERARCHY_FAILED = "Updating Hierarchy for the given profile failed. Also failed to insert hierarchy";
    public static final String ADD_PROFILE_TO_HIER_SUCCESS_MESSAGE = "Success: Inserted record into the required tables";
    public static final String ASSOCIATE_LOGIN_TO_PROFILE_SUCCESS_MESSAGE = "User Login Associated with Customer Profile Successfully. ";
    public static final String DELETE_ATTRIBUTE_CPID_SUCCESS_MESSAGE = "Success: Attribute Deleted for given CustomerProfileId ";
    public static final String NO_ATTRIBUTE_CPID_RECORD_EXISTS = "No record found for the given CustomerProfileId to delete";
    public static final String ADD_ATTRIBUTE_SUCCESS_MESSAGE = "Success: Attribute added";
    public static final String DELETE_ATTRIBUTE_SUCCESS_MESSAGE = "Success: Attribute Deleted";
    public static final String UPDATE_ATTRIBUTE_SUCCESS_MESSAGE = "Success: Attribute updated ";
    public static final String NO_ATTRIBUTE_RECORD_EXISTS = "No record found for the given set of values to delete";
    /**
     * These voicemail texts differ only in the lookup key they name: account number,
     * CustomerProfileId or phone number.
     */
    public static final String FAILURE_MESSAGE_VOICE_ACCOUNT = " No Voicemail records found for the given Account Number ";
    public static final String FAILURE_MESSAGE_VOICE_PROFILE = " No Voicemail records found for the given CustomerProfileId";
    public static final String FAILURE_MESSAGE_VOICE_PHONE = " No Voicemail records found for the given Phone Number ";

    public static final String NODEID_DOES_NOT_EXIST = "Invalid Input Data: Given NodeId does not exist";
    public static final String NODEID_DOES_NOT_EXIST_PARENT = "Invalid Input Data: Given Parent NodeId does not exist";
    public static final String INVALID_NODEID  = "Invalid Input Data: NodeId must be numeric ";
    /**
     * Distinguishes a node that belongs to an organization hierarchy from one tied to a
     * CustomerProfileId.
     */
    public static final String NODEID_ORG_CPID = "Given NodeId is part of Org hierarchy not of CustomerProfileId";
    public static final String NODEID_ORG_ASSOCIATION = " NodeId and OrgId association doesnt exist";
    /**
     * Takes 1 or 0. The next text does the same for a flag spelled GetGobalRoles, kept exactly as
     * written.
     */
    public static final String INVALID_NODEROLE_VALUE = "Invalid Input Data: Given GetNodeRoles takes values 1 or 0";
    public static final String INVALID_GOBALROLE_VALUE = "Invalid Input Data: Given GetGobalRoles takes values 1 or 0";
    public static final String ADD_NODE_ATTRIBUTE_SUCCESS_MESSAGE = "Success: Attribute Added to Given NodeId";
    public static final String UPDATE_NODE_ATTRIBUTE_SUCCESS_MESSAGE = "Success:Attribute values updated to Given NodeId";
    public static final String DELETE_NODE_ATTRIBUTE_SUCCESS_MESSAGE = "Success:Attribute values deleted for Given NodeId";
    public static final String ADD_NODE_ATTRIBUTE_FAIL_MESSAGE =" Failure:Couldnt add attribute to node";
    public static final String NO_NODE_ATTRIBUTE_EXIST = "Failure:No Attribute information exists for Given NodeId";
    public static final String NO_NODE_ATTRIBUTE_INFO = "Failure:No Users exists for Given NodeId";
    public static final String NODE_ATTRIBUTE_INFO = "Success:Retrived All Attributes information for Given NodeId";
    public static final String NODE_INFO_FOUND = "Success:Retrived information for Given NodeId";
    public static final String NODE_ATTRIBUTE_INFO_STAT = "Success:Retrived Statistics for given NodeId";
    public static final String HIERARCHY_TYPE_NOT_EXIST = "Invalid Input Data: Given Hierarchy Type does not exists";
    /**
     * Hierarchy names run from 6 to 255 characters per these texts. For example, "Sales" has 5
     * characters and falls under the minimum text.
     */
    public static final String INVALID_HIER_NAME_LENGTH_MIN_6 = " Invalid Input Data: HierarchyName must be minimum 6 characters long ";
    public static final String INVALID_HIER_NAME_LEN_MUSTBE_255 = "Invalid Input Data: HierarchyName can not be  more than 255 characters ";
    public static final String INVALID_HIER_NAME_NO_SPECIAL_CHARACTERS_ALLOWED = " Invalid Input Data: No Special characters allowed in HierarchyName";

    /**
     * Node names run from 6 to 128 characters. For example, a 130-character name falls under the
     * next text. The special-character text below names HierarchyName, not NodeName, and it
     * matches INVALID_HIER_NAME_NO_SPECIAL_CHARACTERS_ALLOWED exactly.
     */
    public static final String INVALID_NODE_NAME_LENGTH_MIN_6 = " Invalid Input Data: NodeName must be minimum 6 characters long ";
    public static final String INVALID_NODE_NAME_LEN_MUSTBE_128 = "Invalid Input Data: NodeName can not be  more than 128 characters ";
    public static final String INVALID_NODE_NAME_NO_SPECIAL_CHARACTERS_ALLOWED = " Invalid Input Data: No Special characters allowed in HierarchyName";
    public static final String FAILED_CREATE_HIERARCHY = " Failed To Create Hierarchy ";
    public static final String CREATED_HIERARCHY = "Success: Hierarchy Created";
    public static final String FAILED_CREATE_HIERARCHY_PARENT = "Failed to Create Hierarchy as unable to add parent at hier node level";
    public static final String DELETED_HIER_FAILURE_MESSAGE = "Failure: Coulnt Delete Hierarchy";
    public static final String HIERID_DOES_NOT_EXIST = "Invalid Input Data: Given HierarchyId does not exist";
    public static final String INVALID_HIERID  = "Invalid Input Data: HierarchyId must be numeric ";
    public static final String UPDATE_HIER_SUCCESS_MESSAGE = "Success: Hierarchy Updated";
    public static final String UPDATE_HIER_FAILED_MESSAGE = "Failure: Hierarchy couldnt updated";
    public static final String DELETED_HIER_SUCCESS_MESSAGE = "Success: Hierarchy Deleted";
    public static final String DELETED_HIER_FAILED_MESSAGE = "Failure: Hierarchy couldnt Deleted";
    public static final String NO_PROFILE_FOUND_HIERID = "Failure:No Hierarchy found for given HierarchyId";
    public static final String SUCCESS_PROFILE_FOUND_HIERID_HIER = "Success:Retrived Hierarchy for given HierarchyId";
    public static final String DELETED_HIER_NODE_SUCCESS_MESSAGE = "Success:NodeId delete ";
    /**
     * Refuses to delete a root-level node. FAILURE_NODE_NOT_FOLDER further down refuses nodes
     * whose type is not FOLDER.
     */
    public static final String FAILURE_NODE_ROOT_FOLDER = "NodeId Cannot be deleted it belongs to Root level";
    public static final String PARENT_NODEID_DOES_NOT_EXIST = "Invalid Input Data: Given node does not exist have any child";
    public static final String INVALID_PARENT_NODEID_FORMAT = "Invalid Input Data: ParentId must be numeric";
    public static final String NODE_TYPE_NOT_EXIST = "Invalid Input Data: Given Node Type does not exist ";
    /**
     * Despite DELETE in its name, the text reports a failed parent update for a child node,
     * blocked by a unique node name.
     */
    public static final String FAILURE_DELETE_NODE = "Failed to update the child node's parent because of unique Node name" ;
    public static final String SUCCESS_MESSAGE_ACTIVATION_NODE = "Success: Hierarchy Node Activated successfully";
    public static final String SUCCESS_MESSAGE_DEACTIVATION_NODE = "Success: Hierarchy Node Deactivated successfully";
    public static final String FAILED_CREATE_HIERARCHY_NODE = "Failure :Failed to Create Node";
    public static final String CREATED_HIERARCHY_NODE = "Success: Hierarchy Node Created ";
    public static final String DELETE_NODE_SUCCESS_MESSAGE = "Success: Hierarchy Node Deleted ";
    public static final String DELETE_NODE_FAILURE_MESSAGE = "Failure :Failed to Deleted Node";
    public static final String CHECK_PARENT_HIER_SAME =  "Given ParentId and HierarchyId doesnt belong to Same Hierarchy";
    /**
     * Despite FAILURE in its name, the text reads "Hierarchy Node Updated"; only the "Failure:"
     * prefix differs from the success text below it.
     */
    public static final String UPDATE_NODE_FAILURE_MESSAGE =  " Failure: Hierarchy Node Updated";
    public static final String UPDATE_NODE_SUCCESS_MESSAGE =  " Success: Hierarchy Node Updated";
    /**
     * The paging texts cover StartNumber and NumberToReturn: a missing count, non-numeric or
     * negative values, zero, and a count past the available range. For example, NumberToReturn "0"
     * is numeric and not negative but falls under INVALID_CURSOR_RETURN.
     */
    public static final String INVALID_CURSOR = " Please Provide NumberToReturn field to retrive Node Objects";
    public static final String INVALID_CURSOR_FORMAT = " Please Provide Positive numeric values for StartNumber/NumberToReturn field";
    public static final String INVALID_CURSOR_FORMAT_NU = " Please Provide Positive values for StartNumber/NumberToReturn field";
    public static final String INVALID_CURSOR_RETURN ="Please Provide non Zero number for NumberToReturn field";

    public static final String INVALID_CURSOR_CHOOSEN ="Given value for NumberToReturn exceeds the NodeObject Range please provide smaller value for NumberToReturn";
    public static final String NODE_CHILD_ATTRIBUTE_INFO = "Success:Retrived ChildNodes ";
    /**
     * Both flags named take only Y or N. For example, "yes" and "1" fall outside that wording.
     */
    public static final String INVALID_OPTION = "Please Provide Valid inputs Y/N for getAttributes or getDisableNodes";
    public static final String INVALID_OPTION_HINT = "Please Provide answer for hint question";
    public static final String INVALID_OPTION_FILTER = "Please Provide Valid Filter Name";
    public static final String INVALID_OPTION_FILTERNAME ="Please Provide Valid Filter Value";
    public static final String NO_NODE_INFO_CPID ="No Nodes are associated to given CustomerProfileId";
    public static final String NODES_FOR_ATTRIBUTE_INFO = "Success:Nodes Retrived";
    public static final String PROVIDE_USEFUL_OPTIONS ="Cannot Fetch information only with HType";
    public static final String FAILURE_ORGID_HTYPE_DOES_NOT_EXIST ="Hierarchy Doesn't exists for given OrgId and Hierarchy Type";
    public static final String INVALID_OPTION_ACCESS = "Invalid Access Type";
    public static final String FAILURE_NODE_NOT_FOLDER = "Node Cannot be deleted,NodeType is not FOLDER";
    public static final String NODE_NAME_DOES_EXIST = "Please select differentName,Node Name already exists";
    public static final String HIER_NAME_DOES_EXIST = "Please select differentName,Hierarchy Name already exists";
    public static final String NODE_ACCESS_INFO ="Success: Retrived NodeAccess Objects for Given CustomerprofileId";
    public static final String NO_NODE_PROFILES_EXIST = "Failure no Node information exists for given inputs";
    /**
     * Service-scoped forms of UNHANDLED_EXCEPTION, one each for the hierarchy, organization and
     * IdM services.
     */
    public static final String HIERARCHY_AUTHENTICATION_INTERNAL_FAILURE = "Internal Failure In Hierarchy Service";
    public static final String ORGANIZATION_AUTHENTICATION_INTERNAL_FAILURE = "Internal Failure In Organization Service";
    public static final String IDM_AUTHENTICATION_INTERNAL_FAILURE = "Internal Failure In IdM Service";
    /**
     * Accepts two alternatives: a HierarchyId alone, or an OrgId together with a Hierarchytype.
     * PROVIDE_USEFUL_OPTIONS covers a hierarchy type given alone.
     */
    public static final String MANDATORY_GET_HIER  = "Please Provide either Hierarchyid or Orgid and Hierarchytype";
    public static final String NOT_AVAILABLE_FOR_SERVICE ="Inherited and Assigned + inherited will not be available for this service request";
    public static final String NOT_AVAILABLE_SERVICE = "Service not Available";
    public static final String FAILURE_UPDATE_ORG = "Failure Couldnt update the Org assocations to default Organization";
    public static final String FAILURE_NO_ACC_TYPE = "Account belongs to Resdential Type";
    public static final String UNKNOWN_ACCOUNT_TYPE = "Account type invalid.";
    /**
     * Covers a start position past the number of matching users. For example, a start of 50 when
     * 20 users match falls under this text.
     */
    public static final String INVALID_CURSOR_START = "Start Number Is Beyond The Number Of Users Meeting The Criteria";
    public static final String ADD_ACC_ORG_NO_RECORD = "No Records found for Given AccountNumber,AccountType ";
    public static final String REMOVE_ACC_ORG_NO_RECORD = "No Records found for Given AccountNumber,AccountType and Organization";
    public static final String NO_DORG_FOR_ACC = "No Record exists with Default Organization for given AccountNumber but assoicated to nonDefault Organization";
    public static final String ADD_ACC_ORG_SUCCESS = "Success: Account Added to Organization successfully";
    public static final String REMOVE_ACC_ORG_SUCCESS = "Success: Account Removed from Organization successfully";
    public static final String FAILURE_ADD_ACC = "Failure: Couldnt Add Account to Given Organization";
    public static final String FAILURE_REMOVE_ACC = "Failure: Couldnt Remove Account from Given Organization";
    public static final String FAILURE_FOLDER_DOES_NOT_EXIST = "Organization Cannot be deleted as it has nodes of non Folder type";
    public static final String FAILURE_DEFULT_CHANGE = "Couldnt update the Hierarchies to Default Org";
    /**
     * Allows 'B' or 'R', a wider set than ACCOUNT_TYPE_INVALID_NON_BIZ.
     */
    public static final String ACCOUNT_TYPE_INVALID_DATA_BIZ_RES = "Invalid Input: account type must be 'B' (Business) or 'R' (Residential)";
    public static final String ACCOUNT_NUMBER_INVALID_DATA = "AccountNumber: Mandatory 13 digits numeric field, must be provided";
    /**
     * Lists four accepted lengths: 13, 9, 10 and 8 digits. For example, a 12-digit number matches
     * none of them, while a 9-digit one matches the second.
     */
    public static final String ACCOUNT_NUMBER_INVALID_DATA_CRB_CTL_INTEC_NIBS = "AccountNumber:  13 digits (CRB) or 9 digits (CTL) or  10 digits(INTEC) or  8 digits (NIBS) numeric field, must be provided";
    public static final String ACCOUNT_NUMBER_DOES_NOT_EXIST = "This account number does Not Exist";
    /**
     * Ten digits, the same length as INVALID_PHONE_LENGTH.
     */
    public static final String ACCESS_LINE_INVALID_DATA = "AccessLineNumber: Mandatory 10 digits numeric field, must be provided";
    public static final String MAILBOXES_INVALID_DATA = "Invalid Input: no of mailboxes not provided, must be positive numeric value";
    /**
     * Used for a combined outcome: it reports several missing or invalid inputs at once instead of
     * naming one field.
     */
    public static final String MULTIPLE_INVALID_INPUT_PARAMETERS = "More than one mandatory input Parameters missing or invalid optional or mandatory fields";
    public static final String INVALID_FILTER_TEXT_FORMAT = "NODE NAME FILTER TEXT: Invalid or missing input data";
    public static final String INVALID_NODE_TYPE_FORMAT = "NODE TYPE: if provided must be a valid node type code";

    /**
     * Reports a password mismatch for a user without saying which part was wrong.
     */
    public static final String LOGIN_PWD_NO_MATCH = "User - Password does not match";

    /**
     * Pairs with MANDATORY_EXPIRATION and the next text: first the value is missing, then not
     * numeric, then not positive.
     */
    public static final String INVALID_EXPIRATION_NOT_NUMERIC = "The expiration value must be numeric.";

    /**
     * For example, "abc" falls under the non-numeric text above, "0" and "-5" fall under this one,
     * and "30" meets both.
     */
    public static final String INVALID_EXPIRATION_NON_POSITIVE = "The expiration must be a positive number";

}
