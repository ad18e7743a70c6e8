/*
 * Read-only view of a single card message's payload map: title, image, content, action link, and a
 * tip icon and text. Each getter looks up its key in the inherited originData map on every call,
 * with no caching.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public class OfficialSingleCardBody extends BaseMsgBody {

    public OfficialSingleCardBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getTitle(){
        return ValueUtil.getString(originData, "title");
    }

    public String getImageUrl(){
        return ValueUtil.getString(originData, "imageUrl");
    }

    public String getContent(){
        return ValueUtil.getString(originData, "content");
    }

    public String getActionUrl(){
        return ValueUtil.getString(originData, "actionUrl");
    }

    public String getTipIcon(){
        return ValueUtil.getString(originData, "tipIcon");
    }

    public String getTipText(){
        return ValueUtil.getString(originData, "tipText");
    }
}
