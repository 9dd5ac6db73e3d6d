/*
 * Notification payload for a CPNI event on an online profile, carrying the account number, the
 * profile's e-mail address of record and a text describing what changed. Callers pick the event
 * text from the CPNI_* constants and pass it to setCpniEvent. The reason string and the company
 * are both fixed by overrides, so neither depends on what the inherited setters were given.
 */
package com.galnodex.cpm.commoncode.domain;

public class NtfwfCpniData extends NtfwfData {
    private static final String CPNI_NOTIFICATION_REASON = "34S.CpniEvent";

    /**
     * Candidate values for cpniEvent; they are plain display strings, and setCpniEvent accepts any
     * string, not only these.
     */
    public static final String CPNI_PROFILE_CREATED = "Profile Created";
    public static final String CPNI_EMAIL_CHANGED =
            "Profile E-Mail Address Changed";
    public static final String CPNI_LOGIN_CHANGED =
            "Profile Username Changed";
    public static final String CPNI_SECURITY_QUESTION_CHANGED =
            "Profile Security Question Changed";
    public static final String CPNI_SECURITY_ANSWER_CHANGED =
            "Profile Security Answer Changed";
    public static final String CPNI_ACCOUNT_ADDED =
            "Profile - Account Added";
    public static final String CPNI_ACCOUNT_REMOVED =
            "Remove Account From Online Profile";

    private String accountNumber;
    private String profileEmailAddressOfRecord;
    /**
     * Holds whichever event text the caller set, normally one of the CPNI_* constants above; null
     * until set.
     */
    private String cpniEvent;

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getProfileEmailAddressOfRecord() {
        return this.profileEmailAddressOfRecord;
    }

    public void setProfileEmailAddressOfRecord(
            String profileEmailAddressOfRecord) {
        this.profileEmailAddressOfRecord = profileEmailAddressOfRecord;
    }

    public void setCpniEvent(String cpniEvent) {
        this.cpniEvent = cpniEvent;
    }

    public String getCpniEvent() {
        return this.cpniEvent;
    }

    /**
     * Overrides the stored company, so setCompany has no effect on what this class reports.
     */
    @Override
    public String getCompany() {
        return "LCTL";
    }

    @Override
    public String getReason() {
        return CPNI_NOTIFICATION_REASON;
    }
}
