/* Stand-in for the live SDK's LiveGiftMessage (outside SDK): a gift someone sent in the room. */
package com.taobao.taolive.sdk.model.message;

public class LiveGiftMessage {
    public long msgId;
    public String taskId;
    public long senderId;
    public String senderNick;
    public int comboNum;
}
