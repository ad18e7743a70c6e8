package com.taobao.messagesdkwrapper.internal.tool.support;

/**
 * Something that works for one account (identifier) and one channel type.
 */
public interface IdentifierSupport {
    String getIdentifier();

    String getType();
}
