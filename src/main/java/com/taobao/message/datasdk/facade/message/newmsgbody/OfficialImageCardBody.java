/*
 * Exposes an image card's url, width and height from its raw map. The dimensions come back as
 * strings, so callers must parse them before using them as numbers.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

/**
 *  图片卡片消息
 */
public class OfficialImageCardBody extends BaseMsgBody {

    public OfficialImageCardBody(Map<String, Object> originData){
        super(originData);
    }

    public String getWidth() {
        return ValueUtil.getString(originData, "width");
    }

    public String getUrl() {
        return ValueUtil.getString(originData, "url");
    }

    public String getHeight() {
        return ValueUtil.getString(originData, "height");
    }
}
