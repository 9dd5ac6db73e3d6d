/*
 * Notification payload for an authentication-code request, carrying the account number and the
 * chosen delivery method on top of the shared NtfwfData fields. The reason is a fixed constant,
 * and the company is fixed as well: getCompany is overridden, so a value passed to setCompany is
 * stored but never returned here.
 */
package com.galnodex.cpm.commoncode.domain;

public class NtfwfAuthorizationCodeData extends NtfwfData {
    private static final String AUTH_CODE_NOTIFICATION_REASON =
            "34S.AuthenticationCodeRequest";

    /**
     * Suggested values for notificationMethod; the setter stores any string without checking it
     * against these.
     */
    public static final String NOTIFY_EMAIL = "Email";
    public static final String NOTIFY_POSTAL = "Postal";
    public static final String NOTIFY_PHONE = "Phone";

    private String accountNumber;
    private String notificationMethod;

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setNotificationMethod(String notificationMethod) {
        this.notificationMethod = notificationMethod;
    }

    public String getNotificationMethod() {
        return this.notificationMethod;
    }

    /**
     * Always "LCTL", bypassing the company field inherited from NtfwfData.
     */
    @Override
    public String getCompany() {
        return "LCTL";
    }

    @Override
    public String getReason() {
        return AUTH_CODE_NOTIFICATION_REASON;
    }
}
