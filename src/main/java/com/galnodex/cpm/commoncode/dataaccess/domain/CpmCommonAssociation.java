/*
 * Models one association record linking a user id to an account number, phone number, organization
 * id and wallet id, with a status code, a list of attributes and a list of roles. The status
 * checks compare the stored status string with the three constants. The residential or business
 * split depends only on whether an account number is present. The voicemail and final checks scan
 * the role and attribute lists. The list getters create empty lists on first use, so those scans
 * also work on an association whose lists were never set.
 */
package com.galnodex.cpm.commoncode.dataaccess.domain;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CpmCommonAssociation {

	
	/**
	 * Status codes are stored as strings; isActive, isDisabled and isShell compare
	 * associationStatus against these values with exact equals.
	 */
	public static final String STATUS_DISABLED = "0";
	public static final String STATUS_ACTIVE = "1";
	public static final String STATUS_SHELL = "2";
	
	
    private String           id;
    private String           userId;
    private String           accountNumber;
    private String           phoneNumber;
    private String           organizationId;

    private List<CpmCommonAttribute> attributes;
    private List<CpmCommonRole> roles;
    private String associationStatus;
    private String walletId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * Returns the live list, so callers may add to it directly; after setAttributes(null) the next
     * call starts a fresh empty list.
     */
    public List<CpmCommonAttribute> getAttributes() {
    	if( attributes == null ) {
    		attributes = new ArrayList<CpmCommonAttribute>();
    	}
        return attributes;
    }

    public void setAttributes(List<CpmCommonAttribute> attributes) {
        this.attributes = attributes;
    }

    public List<CpmCommonRole> getRoles() {
    	if (roles == null) {
    		roles = new ArrayList<CpmCommonRole>();
    	}
        return roles;
    }

    public void setRoles(List<CpmCommonRole> roles) {
        this.roles = roles;
    }

	public String getAssociationStatus() {
		return associationStatus;
	}

	public void setAssociationStatus(String associationStatus) {
		this.associationStatus = associationStatus;
	}

	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}

	public String getWalletId() {
		return walletId;
	}
	
	/**
	 * Requires associationStatus to be set: equals is called on the stored value, so a null status
	 * throws NullPointerException instead of returning false.
	 */
	public boolean isActive() {
		return this.getAssociationStatus().equals(STATUS_ACTIVE);
	}
	
	public boolean isDisabled() {
		return this.getAssociationStatus().equals(STATUS_DISABLED);
	}
	
	public boolean isShell() {
		return this.getAssociationStatus().equals(STATUS_SHELL);
	}

	/**
	 * StringUtils.isEmpty treats null and "" alike, so an account number of null or "" gives false
	 * here and true from isBusiness, while " " counts as residential.
	 */
	public boolean isResidential() {
		return !StringUtils.isEmpty(this.getAccountNumber());
	}
	
	public boolean isBusiness() {
		return !this.isResidential();
	}
	
	/**
	 * Returns on the first role whose application name matches VOICEMAIL ignoring case; an empty
	 * role list gives false, and each role scanned must have a non-null application name.
	 */
	public boolean isVoiceMailAssociation () {
		for (CpmCommonRole role : this.getRoles()) {
			if (role.getApplicationName().equalsIgnoreCase("VOICEMAIL")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same scan as above but on role names, matching MTNPARENT ignoring case.
	 */
	public boolean isVoiceMailMtnParentAssociation () {
		for (CpmCommonRole role : this.getRoles()) {
			if (role.getRoleName().equalsIgnoreCase("MTNPARENT")) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isVoiceMailAtnParentAssociation () {
		for (CpmCommonRole role : this.getRoles()) {
			if (role.getRoleName().equalsIgnoreCase("ATNPARENT")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * An association is final when it carries a FINALDATE attribute.
	 */
	public boolean isFinal () {
		// StringUtils.equals is null-safe and case-sensitive, so an attribute named finaldate does
		// not count, unlike the case-insensitive role checks above.
		for (CpmCommonAttribute attr : getAttributes())
			if (StringUtils.equals(attr.getName(), "FINALDATE"))
				return true;
		return false;
	}

    public String toString() {
        // Reads the fields directly rather than through the getters, so lists that were never
        // created print as null.
        return "CpmCommonAssociation["
                + "id(" + id + "), "
                + "userId(" + userId + "), "
                + "accountNumber(" + accountNumber + "), "
                + "phoneNumber(" + phoneNumber + "), "
                + "organizationId(" + organizationId + "), "
                + "attributes(" + attributes + "), "
                + "roles(" + roles + "), "
                + "associationStatus(" + associationStatus + ")]";
    }

}
