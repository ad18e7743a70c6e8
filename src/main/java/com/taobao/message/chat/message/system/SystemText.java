/*
 * Holds a system message's text plus optional activeContent and templateContent JSON strings that
 * SystemMessageView parses into tappable ranges.
 */
package com.taobao.message.chat.message.system;

public class SystemText {
    public String content;

    public String activeContent;

    public String templateContent;

    public SystemText(String content) {
        this.content = content;
    }

    public SystemText(String content, String activeContent, String templateContent) {
        this.content = content;
        this.activeContent = activeContent;
        this.templateContent = templateContent;
    }
}
