package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/**
 * Direction of a message fetch from the anchor message: older or newer messages.
 */
public enum FetchType {
    FetchTypeOld,
    FetchTypeNew
}
