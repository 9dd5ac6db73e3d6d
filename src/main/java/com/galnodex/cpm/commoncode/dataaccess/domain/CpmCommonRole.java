/*
 * A mutable bean describing one role of one application as held by a customer profile. All seven
 * fields are Strings that start null and are set one at a time, with nothing tying application,
 * role and node together.
 */
package com.galnodex.cpm.commoncode.dataaccess.domain;

/**
 * An application role held by a customer profile, optionally at a hierarchy node.
 */
public class CpmCommonRole {
    /**
     * Id of the association, the customer profile, that holds this role.
     */
    private String associationId;
    private String applicationId;
    private String applicationName;
    private String roleId;
    private String roleName;
    private String roleDescription;
    /**
     * Stays null when the role is not placed at a hierarchy node; toString then prints null for
     * it.
     */
    private String nodeId;

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleDescription() {
        return roleDescription;
    }

    public void setRoleDescription(String roleDescription) {
        this.roleDescription = roleDescription;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Prints each id next to its name, so both stay visible even when only one of them was set.
     */
    public String toString() {
        return "Role["
                + "associationId(" + associationId + "), "
                + "application(" + applicationId + " " + applicationName + "), "
                + "role(" + roleId + " " + roleName + "), "
                + "nodeId(" + nodeId + ")]";
    }
}
