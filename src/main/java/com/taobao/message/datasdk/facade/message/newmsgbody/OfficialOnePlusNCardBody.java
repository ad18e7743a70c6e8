/*
 * Wraps the payload map of a card with one main entry (title, image, content, action link) plus a
 * list of recommended items and a bottom section. Every getter reads its key from the inherited
 * originData map on each call, so nothing is cached and a change to the map shows up on the next
 * read.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialFeedBottomItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialRecommandItem;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class OfficialOnePlusNCardBody extends BaseMsgBody {


    public OfficialOnePlusNCardBody(Map<String, Object> originData) {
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

    /**
     * Nested entries are converted by MessageBodyUtil instead of being read as plain values; the
     * key string is "recommand" and must match the payload key exactly.
     */
    public List<OfficialRecommandItem> getRecommand(){
        return MessageBodyUtil.getOfficialRecommandItem(originData, "recommand");
    }

    public OfficialFeedBottomItem getBottom(){
        return MessageBodyUtil.getOfficialFeedBottomItem(originData, "bottom");
    }

    public String getImageArray(){
        return ValueUtil.getString(originData, "imageArray");
    }

    public boolean isVideo(){
        return ValueUtil.getBoolean(originData, "isVideo");
    }

    public String getTipTitle() {
        return ValueUtil.getString(originData, "tipTitle");
    }

    public String getActionContent() {
        return ValueUtil.getString(originData, "actionContent");
    }
}
