/*
 * Carries one changed relation in a notification; toString prints that relation inline for logs.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

/**
 * Notification: a relation changed.
 */
public class NtfRelationUpdateData {

    public Relation relation;

    @Override
    public String toString() {
        return "NtfRelationUpdateData{relation=" + relation + '}';
    }
}
