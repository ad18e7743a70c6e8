package com.taobao.messagesdkwrapper.messagesdk.model;

/**
 * The number the native SDK uses for a fetch strategy: its place in FetchStrategy.
 */
public class FetchStrategyConvert {

    public static int convert(FetchStrategy fetchStrategy) {
        return fetchStrategy == null ? FetchStrategy.REMOTE_WHILE_INVALID_LOCAL.ordinal() : fetchStrategy.ordinal();
    }
}
