package com.taobao.message.kit.provider;

/**
 * The app key of the messaging platform for an account identifier.
 */
public interface IPaasAppkeyProvider {

    String paasAppkeyFromOwnerIdentifier(String identifier);
}
