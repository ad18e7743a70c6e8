/* Stand-in for the live SDK's LiveInteractiveMessage (outside SDK): an interactive-layer message and its data. */
package com.taobao.taolive.sdk.model.message;

public class LiveInteractiveMessage {
    public String messageId;
    public String data;
}
