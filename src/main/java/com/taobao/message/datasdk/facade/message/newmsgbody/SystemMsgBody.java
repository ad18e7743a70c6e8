/*
 * Wraps a system message body map that holds plain text content, a template content string and a
 * list of ActivePart entries read through MessageBodyUtil. Setters ignore only null and accept ""
 * and empty lists. An empty value therefore replaces the stored one, while null leaves it
 * untouched.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class SystemMsgBody extends BaseMsgBody {

    public SystemMsgBody(Map<String, Object> messageBody) {
        super(messageBody);
    }

    public String getContent() {
        return ValueUtil.getString(originData,"content");
    }

    public void setContent(String content) {
        if (null == content) {
            return;
        }
        originData.put("content", content);
    }

    public String getTemplateContent() {
        return ValueUtil.getString(originData,"templateContent");
    }

    public void setTemplateContent(String templateContent) {
        if (null == templateContent) {
            return;
        }
        originData.put("templateContent", templateContent);
    }

    public List<ActivePart> getActiveContent() {
        return MessageBodyUtil.getActiveContent(originData,"activeContent");
    }

    /**
     * The list is stored by reference, so later changes to contentList also appear in originData.
     */
    public void setActiveContent(List<ActivePart> contentList) {
        if (null == contentList) {
            return;
        }
        originData.put("activeContent", contentList);
    }

}
