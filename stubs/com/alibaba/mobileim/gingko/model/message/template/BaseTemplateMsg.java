/* Stand-in for the older IM kit's template message content (outside SDK): where a template message comes from. */
package com.alibaba.mobileim.gingko.model.message.template;

public class BaseTemplateMsg {

    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
