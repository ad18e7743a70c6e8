/* Stand-in for the IM SDK's conversation message listener (outside SDK): new messages, changed
 * messages and the other side's input state. */
package com.alibaba.mobileim.conversation;

public interface IYWMessageListener {
    void onItemComing();

    void onItemUpdated();

    void onInputStatus(byte status);
}
