/*
 * Gives typed access to a shop-share message body held in the inherited originData map. Unlike
 * ShareGoodsMsgBody, these setters store whatever they receive, null or empty included, so a
 * setter can overwrite an earlier value with null. The internal flag, rawContent and tips have
 * getters only.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public class ShareShopMsgBody extends AbstractShareMsgBody {

    public ShareShopMsgBody() {
    }

    public ShareShopMsgBody(Map<String, Object> messageBody) {
        super(messageBody);
    }

    public void setBackImageUrl(String backImageUrl) {
        originData.put("backImageUrl", backImageUrl);
    }

    public String getBackImageUrl() {
        return ValueUtil.getString(originData,"backImageUrl");
    }

    public void setDescPicUrl(String descPicUrl) {
        originData.put("descPicUrl", descPicUrl);
    }

    public String getDescPicUrl() {
        return ValueUtil.getString(originData,"descPicUrl");
    }

    public void setFooterIcon(String footerIcon) {
        originData.put("footerIcon", footerIcon);
    }

    public String getFooterIcon() {
        return ValueUtil.getString(originData,"footerIcon");
    }

    public void setFooterText(String footerText) {
        originData.put("footerText", footerText);
    }

    public String getFooterText() {
        return ValueUtil.getString(originData,"footerText");
    }

    public void setExtShareId(String extShareId) {
        originData.put("extShareId", extShareId);
    }

    public String getExtShareId() {
        return ValueUtil.getString(originData,"extShareId");
    }

    /**
     * Conversion to boolean is left to ValueUtil, which decides how an absent or non-boolean value
     * is treated.
     */
    public boolean isInternal() {
        return ValueUtil.getBoolean(originData,"isInternal");
    }

    public String getRawContent() {
        return ValueUtil.getString(originData,"rawContent");
    }

    /**
     * Returns the stored object under "mTips" without any conversion, so callers must check its
     * type themselves. Note that this key carries an "m" prefix, unlike the other keys.
     */
    public Object getTips(){
        return originData.get("mTips");
    }
}
