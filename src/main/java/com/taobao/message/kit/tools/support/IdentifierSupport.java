package com.taobao.message.kit.tools.support;

/**
 * Something that works for one account (identifier) and one channel type.
 */
public interface IdentifierSupport {
    String getIdentifier();

    String getType();
}
