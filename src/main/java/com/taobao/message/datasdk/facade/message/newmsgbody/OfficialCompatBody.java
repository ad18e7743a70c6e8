/*
 * Wraps a subscription message's raw key/value map, held in the originData field inherited from
 * BaseMsgBody, and exposes its entries as accessors. Each string getter looks up one fixed key
 * through ValueUtil.getString on every call; nothing is cached. setMainPic is the only writer and
 * puts into that same map, so later reads see the change. getCardExt returns a nested map only
 * when the stored value really is a Map. getSubPoints hands the "subPoints" entry to
 * MessageBodyUtil to become typed objects.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialCompatSubPoint;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

/**
 *  订阅消息的body兼容格式
 */
public class OfficialCompatBody extends BaseMsgBody{

    /**
     * This constructor checks no keys itself, so a missing or oddly typed entry only shows up when
     * its getter is called.
     */
    public OfficialCompatBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getTitle() {
        return ValueUtil.getString(originData, "title");
    }

    public String getName() {
        return ValueUtil.getString(originData, "name");
    }

    public String getLogo() {
        return ValueUtil.getString(originData, "logo");
    }

    public String getSource() {
        return ValueUtil.getString(originData, "source");
    }

    public String getText() {
        return ValueUtil.getString(originData, "text");
    }

    public String getUrl() {
        return ValueUtil.getString(originData, "url");
    }

    public String getBodySubtitle() {
        return ValueUtil.getString(originData, "bodySubtitle");
    }

    public String getBodyNote() {
        return ValueUtil.getString(originData, "bodyNote");
    }

    public String getMailNo() {
        return ValueUtil.getString(originData, "mailNo");
    }

    public String getPicUrl() {
        return ValueUtil.getString(originData, "picUrl");
    }

    public String getActionTitle() {
        return ValueUtil.getString(originData, "actionTitle");
    }

    public String getOrderId() {
        return ValueUtil.getString(originData, "orderId");
    }

    public String getActionCode() {
        return ValueUtil.getString(originData, "actionCode");
    }

    public String getMailCompanyName() {
        return ValueUtil.getString(originData, "mailCompanyName");
    }

    public String getAppName() {
        return ValueUtil.getString(originData, "appName");
    }

    public String getIconUrl() {
        return ValueUtil.getString(originData, "iconUrl");
    }

    public String getContent() {
        return ValueUtil.getString(originData, "content");
    }

    public String getMainPic() {
        return ValueUtil.getString(originData, "mainPic");
    }

    /**
     * Writes into the same map the getters read, replacing any earlier "mainPic" entry, so a
     * getMainPic call right after returns this value.
     */
    public void setMainPic(String mainPic) {
        this.originData.put("mainPic", mainPic);
    }

    public String getAvatar() {
        return ValueUtil.getString(originData, "avatar");
    }

    public String getMainDesc() {
        return ValueUtil.getString(originData, "mainDesc");
    }

    public String getContentHighlight() {
        return ValueUtil.getString(originData, "contentHighlight");
    }

    public String getAction() {
        return ValueUtil.getString(originData, "action");
    }

    /**
     * Reads the "ext" key as a string; it is separate from the "cardExt" entry that getCardExt
     * returns as a map.
     */
    public String getExt() {
        return ValueUtil.getString(originData, "ext");
    }

    public String getHeaderIconUrl() {
        return ValueUtil.getString(originData, "headerIconUrl");
    }

    public String getHeaderTitle() {
        return ValueUtil.getString(originData, "headerTitle");
    }

    public String getHeaderAction() {
        return ValueUtil.getString(originData, "headerAction");
    }

    public String getHeaderRightIconUrl() {
        return ValueUtil.getString(originData, "headerRightIconUrl");
    }

    public String getFooterLeftTitle() {
        return ValueUtil.getString(originData, "footerLeftTitle");
    }

    public String getFooterAction() {
        return ValueUtil.getString(originData, "footerAction");
    }

    public String getFooterRightIconUrl() {
        return ValueUtil.getString(originData, "footerRightIconUrl");
    }

    public String getBodyTagText() {
        return ValueUtil.getString(originData, "bodyTagText");
    }

    /**
     * The timestamp is handed back as a String without parsing, so callers must convert it
     * themselves.
     */
    public String getBodyTagTimestamp() {
        return ValueUtil.getString(originData, "bodyTagTimestamp");
    }

    public String getLink() {
        return ValueUtil.getString(originData, "link");
    }

    public String getPlatformMessages() {
        return ValueUtil.getString(originData, "platformMessages");
    }

    /**
     *  卡片化结构保留字段
     */
    public Map<String, Object> getCardExt() {
        // An absent key returns null here. The instanceof test below also gives null when the key
        // holds a value that is not a Map. For example, {"cardExt": "x"} yields null, while
        // {"cardExt": {"k": 1}} yields that nested map.
        if (!originData.containsKey("cardExt")) {
            return null;
        }

        Object ext = originData.get("cardExt");
        // The raw cast returns the stored map object itself, with its values unchecked, so edits
        // made through the result change the nested content of originData.
        return ext instanceof Map ? (Map) ext : null;
    }

    /**
     * Each call passes the "subPoints" entry back to MessageBodyUtil, which builds the
     * OfficialCompatSubPoint list.
     */
    public List<OfficialCompatSubPoint> getSubPoints() {
        return MessageBodyUtil.getOfficialCompatSubPoint(originData, "subPoints");
    }
}
