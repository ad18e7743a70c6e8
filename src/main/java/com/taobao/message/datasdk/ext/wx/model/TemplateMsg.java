/*
 * A card message that gets its id in the constructor. Title, summary, tmpid and templateData stay
 * null or 0 until TemplateMsgPacker.unpackData fills them through ITemplatePackerMsg, and readers
 * then get them through ITemplateMsg. It inherits every MessageItem field.
 */
package com.taobao.message.datasdk.ext.wx.model;

import com.taobao.message.datasdk.ext.wx.model.base.ITemplateMsg;
import com.taobao.message.datasdk.ext.wx.model.base.ITemplatePackerMsg;

/**
 * A template (card) message with the given id; its card fields are unpacked from the content.
 */
public class TemplateMsg extends MessageItem implements ITemplateMsg, ITemplatePackerMsg {

    private String title;
    private String summary;
    /**
     * Parsed from template.id with Long.parseLong. It stays 0 if unpacking never ran or failed
     * before this step.
     */
    private long tmpid;
    private String templateData;

    public TemplateMsg(long msgId) {
        setMsgId(msgId);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public long getTmpid() {
        return tmpid;
    }

    @Override
    public void setTmpid(long tmpid) {
        this.tmpid = tmpid;
    }

    @Override
    public String getTemplateData() {
        return templateData;
    }

    @Override
    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }
}
