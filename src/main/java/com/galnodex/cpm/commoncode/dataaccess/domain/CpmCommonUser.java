/*
 * Models a user profile: login, names, email, status and date strings, plus lists of hints, group
 * names and name/value attributes. The list getters create empty lists on first use and return the
 * live list, which addAttribute appends to without checking for an existing name. compareTo gives
 * a sort order over names, email and login. getDateOfLastEmailUpdate turns a millisecond attribute
 * stored under EMAIL_LAST_UPDATED_ATTRIBUTE_MILLIS back into a Date.
 */
package com.galnodex.cpm.commoncode.dataaccess.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CpmCommonUser implements Comparable<CpmCommonUser> {

	public static final String STATUS_DISABLED = "0";
	public static final String STATUS_ACTIVE = "1";
	public static final String STATUS_SHELL = "2";
	
	/**
	 * getDateOfLastEmailUpdate matches this name ignoring case and expects its value to be epoch
	 * milliseconds that Long.parseLong can read.
	 */
	public static final String EMAIL_LAST_UPDATED_ATTRIBUTE_MILLIS = "last email update millis";
	public static final String EMAIL_LAST_UPDATED_ATTRIBUTE_STRING = "last email update string";
	public static final String EMAIL_REPORTED_AS_BAD = "bad_email";
	
	public static final String ACOD_PRIMARY_ACCOUNT = "acod_account";
	public static final String CURRENTLY_MANAGING_ATTRIBUTE_NAME = "CurrentlyManaging";
	
	public static final String DEVICE_ID_ATTRIBUTE_NAME = "DeviceId";
	public static final String DEVICE_ID2_ATTRIBUTE_NAME = "DeviceId2";
	public static final String DEVICE_ID3_ATTRIBUTE_NAME = "DeviceId3";
	public static final String DEVICE_ID4_ATTRIBUTE_NAME = "DeviceId4";
	
	public static final String ATTRIBUTE_NAME_ZIP_CODE = "Verification Code";
	public static final String ATTRIBUTE_NAME_URL = "User eURL";
	
	
    private String                   id;
    private String                   login;
    private String                   firstName;
    private String                   lastName;
    private String                   emailAddress;
    private String                   identityStatus;
    /**
     * Dates are kept as strings as given; nothing here parses or checks their format.
     */
    private String                   createdDate;
    private String                   updatedDate;
    private String                   lastAccessedDate;
    private List<CpmCommonHint>      hints;
    private List<String>             groups;
    private List<CpmCommonAttribute> attributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(String identityStatus) {
        this.identityStatus = identityStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getLastAccessedDate() {
        return lastAccessedDate;
    }

    public void setLastAccessedDate(String lastAccessedDate) {
        this.lastAccessedDate = lastAccessedDate;
    }

    public List<CpmCommonHint> getHints() {
        if (hints == null) {
            hints = new ArrayList<CpmCommonHint>();
        }
        return hints;
    }

    public void setHints(final List<CpmCommonHint> hints) {
        this.hints = hints;
    }

    public List<String> getGroups() {
        if (groups == null) {
            groups = new ArrayList<String>();
        }
        return groups;
    }

    public void setGroups(final List<String> groups) {
        this.groups = groups;
    }

    public List<CpmCommonAttribute> getAttributes() {
        if (attributes == null) {
            attributes = new ArrayList<CpmCommonAttribute>();
        }
        return attributes;
    }

    public void setAttributes(List<CpmCommonAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Appends a new attribute every time, so calling twice with the same key leaves two entries,
     * and getDateOfLastEmailUpdate then uses the later one.
     */
    public void addAttribute(String key, String value) {
    	CpmCommonAttribute attr = new CpmCommonAttribute();
    	attr.setName(key);
    	attr.setValue(value);
    	this.getAttributes().add(attr);
    }
    
    public String toString() {
        // Joins group names with ", " inside "groups( " and " )"; for groups a and b this gives
        // "groups( a, b )", and an empty list gives "groups(  )".
        StringBuffer groupsBuffer = new StringBuffer("groups( ");
        boolean first = true;
        // Going through getGroups and getHints creates those lists as a side effect when they were
        // null.
        for (String g : this.getGroups()) {
        	if (!first)
        		groupsBuffer.append(", " + g);
        	else
        		groupsBuffer.append(g);
        	first = false;
        }
        groupsBuffer.append(" )");
        
    	StringBuffer hintsBuffer = new StringBuffer("hints( ");
        first = true;
        // Hints are joined the same way, each rendered through its own toString.
        for (CpmCommonHint hint : this.getHints()) {
        	if (!first)
        		hintsBuffer.append(", " + hint);
        	else
        		hintsBuffer.append(hint);
        	first = false;
        }
    	hintsBuffer.append(" )");
    	
        return "CpmCommonUser["
                + "id(" + id + "), "
                + "login(" + login + "), "
                + "firstName(" + firstName + "), "
                + "lastName(" + lastName + "), "
                + "emailAddress(" + emailAddress + "), "
                + hintsBuffer + ", "
                + groupsBuffer + ", "
                + "identityStatus(" + identityStatus + "), "
                + "createdDate(" + createdDate + "), "
                + "updatedDate(" + updatedDate + "), "
                + "lastAccessedDate(" + lastAccessedDate + "), "
                + "attributes(" + attributes + ")]";
    }
    
    /**
     * Orders users by last name, then first name, then email, then login.
     * 
     * Names and email are only compared when both values are non-empty;
     * login is compared when both values are non-null.
     */
	public int compareTo(CpmCommonUser other) {
        // result stays 0 unless a comparison below returns early, so reaching the final return
        // always yields 0.
        int result = 0;

        // A name pair is skipped unless both sides are non-empty; comparing Smith/Ann with
        // Smith/Bob, last names tie at 0 and first names give a negative result. String.compareTo
        // is case-sensitive, so "apple" sorts after "Banana" because 'a' (97) is above 'B' (66).
        if (this.lastName != null && other.lastName != null 
        		&& !StringUtils.isEmpty(this.lastName) 
        		&& !StringUtils.isEmpty(other.lastName)) {
        	result = this.lastName.compareTo(other.lastName);
        	if (result != 0) {
        		return result;
        	}
        }
    	
        if (this.firstName != null && other.firstName != null
        		&& !StringUtils.isEmpty(this.firstName) 
        		&& !StringUtils.isEmpty(other.firstName)) {
            result = this.firstName.compareTo(other.firstName);
            if (result != 0) {
                return result;
            }
        }
        
        // Once both emails are non-empty their comparison is returned even when it is 0, so login
        // is consulted only when an email is missing or empty on either side.
        if (this.emailAddress != null && other.emailAddress != null
        		&& !StringUtils.isEmpty(this.emailAddress) 
        		&& !StringUtils.isEmpty(other.emailAddress)) {
        	return this.emailAddress.compareTo(other.emailAddress);
        }
        else if (this.login != null && other.login != null) {
        	// login is checked only for null, so an empty login still takes part in the
        	// comparison.
        	return this.login.compareTo(other.login);
        }
        
        return result;
	}
	
    public Date getDateOfLastEmailUpdate() {
        Date lastUpdate = null;

        // Scans every attribute without stopping, so the last matching entry wins; no match
        // returns null, a non-numeric value throws NumberFormatException, and an attribute with a
        // null name throws NullPointerException.
        for (CpmCommonAttribute attribute : this.getAttributes()) {
            if (attribute.getName().equalsIgnoreCase(EMAIL_LAST_UPDATED_ATTRIBUTE_MILLIS)) {
                // For example, a value of "1000" yields the Date one second after the epoch start.
                long millis = Long.parseLong(attribute.getValue());
                lastUpdate = new Date(millis);
            }
        }

        return lastUpdate;
    }
}
