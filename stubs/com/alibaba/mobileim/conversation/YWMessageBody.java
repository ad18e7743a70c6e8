/* Stand-in for the IM SDK's message body (outside SDK): the text or JSON content a message carries. */
package com.alibaba.mobileim.conversation;

public class YWMessageBody {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
