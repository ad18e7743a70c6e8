/*
 * Exposes a goods-share message body as typed accessors over the inherited originData map, each
 * getter or setter reading or writing one fixed string key. Most setters ignore null or empty
 * input, so passing an empty value never clears an earlier one; setFooterRightText is the
 * exception. Reads go through ValueUtil, while the footer object is built by MessageBodyUtil from
 * the nested "footer" entry.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import android.text.TextUtils;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

/**
 * 商品分享MessageBody。
 */
public class ShareGoodsMsgBody extends AbstractShareMsgBody {

    public ShareGoodsMsgBody() {

    }

    public ShareGoodsMsgBody(Map<String, Object> messageBody) {
        super(messageBody);
    }

    public String getItemId() {
       return ValueUtil.getString(originData,"itemId");
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so setItemId(null) or setItemId("") returns
     * early and any stored itemId stays as it was. The other guarded setters below follow the same
     * rule.
     */
    public void setItemId(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        originData.put("itemId", itemId);
    }

    public String getPrice() {
        return ValueUtil.getString(originData,"price");
    }

    public void setPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return;
        }
        originData.put("price", price);
    }

    public String getSubDesc() {
        return ValueUtil.getString(originData,"subDesc");
    }

    public void setSubDesc(String subDesc) {
        if (TextUtils.isEmpty(subDesc)) {
            return;
        }
        originData.put("subDesc", subDesc);
    }

    /**
     * The footer object comes from the nested "footer" entry, which is separate from the flat
     * footerIcon and footerText keys written by setFooterIcon and setFooterText.
     */
    public ShareMsgFooter getFooter() {
        return MessageBodyUtil.getShareMsgFooter(originData,"footer");
    }

    public String getStamp() {
        return ValueUtil.getString(originData,"stamp");
    }

    public void setStamp(String stamp) {
        if (TextUtils.isEmpty(stamp)) {
            return;
        }
        originData.put("stamp", stamp);
    }

    public String getTagImgUrl() {
        return ValueUtil.getString(originData,"tagImgUrl");
    }

    public void setTagImgUrl(String tagImgUrl) {
        if (TextUtils.isEmpty(tagImgUrl)) {
            return;
        }
        originData.put("tagImgUrl", tagImgUrl);
    }

    public String getBtn() {
        return ValueUtil.getString(originData,"btn");
    }

    public void setBtn(String btn) {
        if (TextUtils.isEmpty(btn)) {
            return;
        }
        originData.put("btn", btn);
    }

    public String getBtnAction() {
        return ValueUtil.getString(originData,"btnAction");
    }

    public void setBtnAction(String btnAction) {
        if (TextUtils.isEmpty(btnAction)) {
            return;
        }
        originData.put("btnAction", btnAction);
    }

    public String getFooterIcon() {
        return ValueUtil.getString(originData,"footerIcon");
    }

    public void setFooterIcon(String footerIcon) {
        if (TextUtils.isEmpty(footerIcon)) {
            return;
        }
        originData.put("footerIcon", footerIcon);
    }

    public String getFooterText() {
        return ValueUtil.getString(originData,"footerText");
    }

    public void setFooterText(String footerText) {
        if (TextUtils.isEmpty(footerText)) {
            return;
        }
        originData.put("footerText", footerText);
    }

    /**
     * No setter in this class writes footerTip, so its value has to be placed in originData by
     * other code, such as the map given to the constructor.
     */
    public String getFooterTip() {
        return ValueUtil.getString(originData,"footerTip");
    }

    public String getExtShareId() {
        return ValueUtil.getString(originData,"extShareId");
    }

    public void setExtShareId(String extShareId) {
        if (TextUtils.isEmpty(extShareId)) {
            return;
        }
        originData.put("extShareId", extShareId);
    }


    public String getFooterRightText() {
        return ValueUtil.getString(originData,"footerRightText");
    }

    /**
     * Unlike the other setters, this one has no emptiness check. Null or "" is stored as given and
     * replaces any earlier value.
     */
    public void setFooterRightText(String footerRightText) {
        originData.put("footerRightText", footerRightText);
    }

}
