/* Stand-in for the IM SDK's message sender of a conversation (outside SDK): sends a message, giving
 * up after the timeout (seconds), and reports the outcome to the callback. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWMessageSender {
    void sendMessage(YWMessage message, long timeout, IWxCallback callback);
}
