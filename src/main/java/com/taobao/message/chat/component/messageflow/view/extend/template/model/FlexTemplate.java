package com.taobao.message.chat.component.messageflow.view.extend.template.model;

import com.taobao.wangxin.inflater.data.bean.Template;

/**
 * Content of a template message in the flow: the parsed template (id, layout, size), the raw
 * template content the dynamic inflater builds the view from, and the parsed template message
 * (a cloud auto-reply card, say) when there is one.
 */
public class FlexTemplate {

    private Template template;
    private String templateContent;
    private Object mTemplateMsg;

    public FlexTemplate(Template template, String templateContent, Object templateMsg) {
        this.template = template;
        this.templateContent = templateContent;
        this.mTemplateMsg = templateMsg;
    }

    public Template getTemplate() {
        return template;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public Object getmTemplateMsg() {
        return mTemplateMsg;
    }
}
