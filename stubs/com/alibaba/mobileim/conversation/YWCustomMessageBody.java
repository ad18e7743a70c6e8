/* Stand-in for the IM SDK's custom message body (outside SDK): JSON content and whether the message
 * passes through unseen (transparent flag 1). */
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody extends YWMessageBody {

    private int transparentFlag;

    public int getTransparentFlag() {
        return transparentFlag;
    }

    public void setTransparentFlag(int transparentFlag) {
        this.transparentFlag = transparentFlag;
    }
}
