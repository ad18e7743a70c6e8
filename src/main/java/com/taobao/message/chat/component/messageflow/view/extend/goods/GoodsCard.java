package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.compat.data.CompatConstants;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.core.GlobalContainer;

import java.io.Serializable;
import java.util.List;

/**
 * A goods card chosen to share in chat, as the goods picker returns it in JSON: the item id, title,
 * price, picture, the url the item opens, shop name and monthly sales.
 */
public class GoodsCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String price;
    private String picUrl;
    private String actionUrl;
    private String shopName;
    private String sellCount;

    /**
     * The cards of a goods picker's result: one JSON array string under
     * CompatConstants.RETURN_SHARE_GOOD_CARDS. No intent, a missing extra or a value that is not a
     * String gives null.
     */
    public static List<GoodsCard> fromResult(Intent data) {
        if (data == null) {
            return null;
        }
        Serializable serializable = data.getSerializableExtra(CompatConstants.RETURN_SHARE_GOOD_CARDS);
        if (serializable instanceof String) {
            return JSON.parseArray((String) serializable, GoodsCard.class);
        }
        return null;
    }

    /**
     * The card's actionUrl, or else the item page: the goods service's base url (the item page
     * "http://item.taobao.com/item.htm?id=" when no service is registered) followed by the id, as
     * UrlGoodsMessageConverter builds it.
     */
    public String getItemUrl() {
        if (!TextUtils.isEmpty(actionUrl)) {
            return actionUrl;
        }
        IGoodService goodService = GlobalContainer.getInstance().get(IGoodService.class);
        return (goodService == null ? "http://item.taobao.com/item.htm?id=" : goodService.getBaseUrl()) + id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSellCount() {
        return sellCount;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }
}
