/* Stand-in for the live SDK's MessageTypeFilter (outside SDK): says which message types a listener of the live room wants. */
package com.taobao.taolive.sdk.model.message;

public interface MessageTypeFilter {
    boolean filter(int msgType);
}
