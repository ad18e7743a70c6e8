/*
 * Wraps the raw map of a card-style feed message. Five string fields are read straight from fixed
 * keys. The recommendation list and the bottom item are built by MessageBodyUtil from the
 * "recommand" and "bottom" entries on each call.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialFeedBottomItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialRecommandItem;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

/**
 *  卡片化流式消息
 */
public class OfficialFeedCardBody extends BaseMsgBody {

    public OfficialFeedCardBody(Map<String, Object> originData){
        super(originData);
    }

    public String getTitle() {
        return ValueUtil.getString(originData, "title");
    }

    public String getImageUrl() {
        return ValueUtil.getString(originData, "imageUrl");
    }

    public String getContent() {
        return ValueUtil.getString(originData, "content");
    }

    public String getActionUrl() {
        return ValueUtil.getString(originData, "actionUrl");
    }

    public String getAddr() {
        return ValueUtil.getString(originData, "addr");
    }

    /**
     * The key is spelled "recommand" to match the stored data. Despite the singular method name,
     * the result is a list.
     */
    public List<OfficialRecommandItem> getOfficialRecommandItem() {
        return MessageBodyUtil.getOfficialRecommandItem(originData, "recommand");
    }

    /**
     * Builds a single bottom item from the "bottom" entry, not a list.
     */
    public OfficialFeedBottomItem getOfficialFeedBottomItem() {
        return MessageBodyUtil.getOfficialFeedBottomItem(originData, "bottom");
    }
}
