/* Stand-in for the IM SDK's message type constants (outside SDK): here only the send state of a
 * message the user writes. */
package com.alibaba.mobileim.conversation;

public class YWMessageType {

    public enum SendState {
        init,
        sending,
        sended,
        failed
    }
}
