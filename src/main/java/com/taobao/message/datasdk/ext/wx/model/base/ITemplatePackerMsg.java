package com.taobao.message.datasdk.ext.wx.model.base;

/**
 * A template message that TemplateMsgPacker fills from the card content.
 */
public interface ITemplatePackerMsg {
    void setTitle(String title);

    void setSummary(String summary);

    void setTmpid(long tmpid);

    void setTemplateData(String templateData);
}
