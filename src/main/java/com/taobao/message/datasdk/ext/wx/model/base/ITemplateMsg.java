package com.taobao.message.datasdk.ext.wx.model.base;

/**
 * A template (card) message as it is shown: header title and summary, template id and data.
 */
public interface ITemplateMsg {
    String getTitle();

    String getSummary();

    long getTmpid();

    String getTemplateData();
}
