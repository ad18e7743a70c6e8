/* Stand-in for the older IM SDK's template message (outside SDK): a message drawn from a template, with its layout in
 * the chat ("center", "fullscreen" or beside the sender's head). */
package com.alibaba.mobileim.lib.model.message;

public abstract class TemplateMessage extends Message {

    private String layout;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }
}
