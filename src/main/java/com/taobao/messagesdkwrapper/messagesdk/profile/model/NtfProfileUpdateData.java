/*
 * Carries one changed profile in a notification; toString prints that profile inline for logs.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

/**
 * Notification: a profile changed.
 */
public class NtfProfileUpdateData {

    public Profile profile;

    @Override
    public String toString() {
        return "NtfProfileUpdateData{profile=" + profile + '}';
    }
}
