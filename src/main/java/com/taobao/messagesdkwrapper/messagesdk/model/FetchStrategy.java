package com.taobao.messagesdkwrapper.messagesdk.model;

/**
 * Where data is read from: only the local store, only the server, or the server when the local
 * copy is missing or out of date.
 */
public enum FetchStrategy {
    FORCE_LOCAL,
    FORCE_REMOTE,
    REMOTE_WHILE_INVALID_LOCAL,
    LOCAL_FIRST
}
