package com.galnodex.cpm.commoncode.domain;

/**
 * A request for the MDW web service: the service name and the marshalled request XML.
 */
public class NtfwfRequest {
    private String serviceName;
    /**
     * Holds the XML as an already marshalled string; this class neither builds nor checks it.
     */
    private String serviceDetails;

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDetails() {
        return this.serviceDetails;
    }

    public void setServiceDetails(String serviceDetails) {
        this.serviceDetails = serviceDetails;
    }
}
