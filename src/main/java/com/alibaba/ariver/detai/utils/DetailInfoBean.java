/*
 * Parses a product-detail JSON payload into flat public fields for display and sharing. Both
 * constructors set srcJson and then call initData, which copies the item id, title, price, image
 * and shop names out of nested objects and keeps the price, tip and share sub-objects as JSON. The
 * string constructor reads from the "rebateVO" child, while the JSONObject constructor reads from
 * the object itself. isValidShareData reports whether the share object holds all four share
 * fields. When $ipChange is set, each non-constructor method hands its call and arguments to it
 * instead of running its own body.
 */
package com.alibaba.ariver.detai.utils;

import android.text.TextUtils;

import com.alibaba.ariver.log.MiniAppMonitor;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class DetailInfoBean {
    public static transient volatile IpChange $ipChange;
    public JSONObject detailTips;
    public String itemId;
    public String itemImg;
    public String itemPrice;
    public String itemTitle;
    public JSONObject orginJson;
    public JSONObject priceDesc;
    public JSONObject priceHistory;
    public JSONObject shareJson;
    public String shopName;
    public String shopNick;
    public JSONObject srcJson;
    public String srcStr;

    /**
     * Null or empty input returns at once and leaves every field null.
     */
    public DetailInfoBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        this.srcStr = json;
        try {
            this.orginJson = JSONObject.parseObject(this.srcStr);
            // Only the "rebateVO" child feeds initData, while orginJson keeps the whole parsed
            // payload. If that child is absent, srcJson is null and initData sets nothing.
            this.srcJson = this.orginJson.getJSONObject("rebateVO");
            initData();
        } catch (Throwable th) {
            MiniAppMonitor.error("detail", "DetailInfoBean-" + th.getLocalizedMessage());
        }
    }

    /**
     * Unlike the string constructor, this one uses the given object directly as srcJson with no
     * "rebateVO" unwrapping, and srcStr stays null.
     */
    public DetailInfoBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.orginJson = jsonObject;
        this.srcJson = jsonObject;
        initData();
    }

    /**
     * Any field whose source object or key is missing stays null, because no defaults are filled
     * in.
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }
        JSONObject json = this.srcJson;
        if (json == null) {
            return;
        }
        // For example, {"rebate":{"itemId":"123"}} sets itemId to "123".
        JSONObject rebate = json.getJSONObject("rebate");
        if (rebate != null) {
            this.itemId = rebate.getString("itemId");
        }
        // All five item fields come from the "wxItemInfo" child, so none of them is set when it is
        // absent.
        JSONObject itemInfo = this.srcJson.getJSONObject("wxItemInfo");
        if (itemInfo != null) {
            this.itemTitle = itemInfo.getString("title");
            this.itemPrice = itemInfo.getString("price");
            this.itemImg = itemInfo.getString("img");
            this.shopNick = itemInfo.getString("sellerNick");
            this.shopName = itemInfo.getString("shopName");
        }
        // These four are kept as JSON objects. The share getters and isValidShareData read
        // shareJson, and the tip object comes from the "layer" key.
        this.priceHistory = this.srcJson.getJSONObject("priceHistory");
        this.priceDesc = this.srcJson.getJSONObject("priceDesc");
        this.shareJson = this.srcJson.getJSONObject("share");
        this.detailTips = this.srcJson.getJSONObject("layer");
    }

    public String getShareContent() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? this.shareJson.getString("content") : (String) ipChange.ipc$dispatch("getShareContent.()Ljava/lang/String;", new Object[]{this});
    }

    public String getShareImage() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? this.shareJson.getString("images") : (String) ipChange.ipc$dispatch("getShareImage.()Ljava/lang/String;", new Object[]{this});
    }

    public String getShareTitle() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? this.shareJson.getString("title") : (String) ipChange.ipc$dispatch("getShareTitle.()Ljava/lang/String;", new Object[]{this});
    }

    public String getShareUrl() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? this.shareJson.getString("url") : (String) ipChange.ipc$dispatch("getShareUrl.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * True only when shareJson exists and its title, content, url and images are all non-empty, so
     * the four getters above then return non-empty strings.
     */
    public boolean isValidShareData() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? this.shareJson != null && !TextUtils.isEmpty(this.shareJson.getString("title")) && !TextUtils.isEmpty(this.shareJson.getString("content")) && !TextUtils.isEmpty(this.shareJson.getString("url")) && !TextUtils.isEmpty(this.shareJson.getString("images")) : ((Boolean) ipChange.ipc$dispatch("isValidShareData.()Z", new Object[]{this})).booleanValue();
    }
}
