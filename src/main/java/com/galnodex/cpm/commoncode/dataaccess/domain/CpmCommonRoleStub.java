/*
 * Holds three string identifiers, a customer profile id, an application role id and a node id, set
 * and read through plain accessors.
 */
package com.galnodex.cpm.commoncode.dataaccess.domain;

public class CpmCommonRoleStub {

    private String customerProfileId;
    private String appRoleId;
    private String nodeId;

    public String getCustomerProfileId() {
        return customerProfileId;
    }

    public void setCustomerProfileId(String customerProfileId) {
        this.customerProfileId = customerProfileId;
    }

    public String getAppRoleId() {
        return appRoleId;
    }

    public void setAppRoleId(String appRoleId) {
        this.appRoleId = appRoleId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Labels customerProfileId as profileId in the output, for example RoleStub[profileId(7),
     * appRoleId(null), nodeId(null)].
     */
    public String toString() {
        return "RoleStub["
                + "profileId(" + customerProfileId + "), "
                + "appRoleId(" + appRoleId + "), "
                + "nodeId(" + nodeId + ")"
                + "]";
    }

}
