/*
 * Common base for notification payloads: it stores a company code and a source-system name, and
 * each subclass must supply its own reason string.
 */
package com.galnodex.cpm.commoncode.domain;

public abstract class NtfwfData {
    public static final String COMPANY_VALUE_LCTL = "LCTL";
    public static final String COMPANY_VALUE_LQ = "LQ";

    /**
     * Read back through getCompany only when a subclass does not override that getter.
     */
    private String company;

    private String messageSrcSystem;

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return this.company;
    }

    /**
     * Subclasses return a fixed reason constant here.
     */
    public abstract String getReason();

    public String getMessageSrcSystem() {
        return messageSrcSystem;
    }

    public void setMessageSrcSystem(String messageSrcSystem) {
        this.messageSrcSystem = messageSrcSystem;
    }
}
