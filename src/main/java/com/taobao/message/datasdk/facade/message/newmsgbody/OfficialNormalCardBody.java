/*
 * Wraps the raw map of a plain card message and reads title, image url, action url, content and
 * head text, each from one fixed string key.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

/**
 *  普通型卡片消息
 */
public class OfficialNormalCardBody extends BaseMsgBody {

    /**
     * The map, here named data, becomes the inherited originData that every getter below reads.
     */
    public OfficialNormalCardBody(Map<String, Object> data){
        super(data);
    }

    public String getTitle() {
        return ValueUtil.getString(originData, "title");
    }

    public String getImageUrl() {
        return ValueUtil.getString(originData, "imageUrl");
    }

    public String getActionUrl() {
        return ValueUtil.getString(originData, "actionUrl");
    }

    public String getContent() {
        return ValueUtil.getString(originData, "content");
    }

    public String getHeadText() {
        return ValueUtil.getString(originData, "headText");
    }
}
