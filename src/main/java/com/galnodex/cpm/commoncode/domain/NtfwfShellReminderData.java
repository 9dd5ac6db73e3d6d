package com.galnodex.cpm.commoncode.domain;

/**
 * Notification data for a reminder to complete a shell profile, sent to an email address with the
 * URL that completes it.
 */
public class NtfwfShellReminderData extends NtfwfData {
    private static final String SHELL_REMINDER_NOTIFICATION_REASON =
            "34S.ShellReminder";

    private String emailAddress;
    private String url;

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Every instance reports the same fixed reason; unlike the email address and URL, no setter
     * can change it.
     */
    @Override
    public String getReason() {
        return SHELL_REMINDER_NOTIFICATION_REASON;
    }
}
