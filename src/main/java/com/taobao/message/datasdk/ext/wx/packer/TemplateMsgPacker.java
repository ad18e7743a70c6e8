package com.taobao.message.datasdk.ext.wx.packer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.model.base.ITemplatePackerMsg;

/**
 * Unpacks the card content of a template message ({"header": {"title", "summary"}, "template":
 * {"id", "data", ...}}) into the message.
 */
public class TemplateMsgPacker {

    public static final int SUCCESS = 0;
    public static final int ERROR_FORMAT = -1;

    private final ITemplatePackerMsg msg;

    public TemplateMsgPacker(ITemplatePackerMsg msg) {
        this.msg = msg;
    }

    /**
     * @return SUCCESS, or ERROR_FORMAT when the content is no card with a numeric template id
     */
    public int unpackData(String content) {
        try {
            JSONObject card = JSON.parseObject(content);
            if (card == null) {
                return ERROR_FORMAT;
            }
            JSONObject template = card.getJSONObject("template");
            if (template == null || !template.containsKey("id")) {
                return ERROR_FORMAT;
            }
            msg.setTmpid(Long.parseLong(template.getString("id")));
            Object data = template.get("data");
            msg.setTemplateData(data == null ? null : JSON.toJSONString(data));
            JSONObject header = card.getJSONObject("header");
            if (header != null) {
                msg.setTitle(header.getString("title"));
                msg.setSummary(header.getString("summary"));
            }
            return SUCCESS;
        } catch (RuntimeException e) {
            return ERROR_FORMAT;
        }
    }
}
