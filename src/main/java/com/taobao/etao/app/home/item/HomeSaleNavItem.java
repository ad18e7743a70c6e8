/*
 * Parses a sale navigation block from the item's "data" object. It reads the header text, logo,
 * description image and source URL, the current activity URL, two timestamps as longs, and the
 * "items" array of SaleNavItem entries. The timestamps are stored as read; nothing here compares
 * them.
 */
package com.taobao.etao.app.home.item;

import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeSaleNavItem extends HomeBaseItem {

    public List<SaleNavItem> saleNavItems = new ArrayList<>();
    public String desc; //头部文案
    public String img; //logo
    public String curActivityUrl;
    public String src;
    public String descImg;
    public long curSystem;
    public long nextActivityTime;

    public HomeSaleNavItem(String type, int viewType, SafeJSONObject jsonObject) {
        super(type, viewType, jsonObject);

        saleNavItems.clear();
        SafeJSONObject obj = jsonObject.optJSONObject("data");
        img = obj.optString("img");
        curActivityUrl = obj.optString("currentActivityUrl");
        nextActivityTime = obj.optLong("nextActivityTime");
        curSystem = obj.optLong("currentSystemTime");
        desc = obj.optString("desc");
        descImg = obj.optString("descImg");
        src = obj.optString("src");
        // Each array element becomes one SaleNavItem, kept in array order.
        SafeJSONArray jsonArray = obj.optJSONArray("items");
        for (int i = 0; i < jsonArray.length(); i++) {
            SafeJSONObject data = jsonArray.optJSONObject(i);
            SaleNavItem item = new SaleNavItem(data);
            saleNavItems.add(item);
        }

    }

    /**
     * One sale navigation entry.
     */
    public static class SaleNavItem {
        public String name;
        public String logo;
        public String sales;
        public String saleTitle;
        public String src;
        public String sourcePrice;
        public String rebatePrice;
        public String displayRebate;

        public SaleNavItem(SafeJSONObject data) {
            // Field names differ from the JSON keys: name comes from "title" and logo from "img".
            // sourcePrice and displayRebate use camelCase keys while rebate_price does not.
            name = data.optString("title");
            logo = data.optString("img");
            sales = data.optString("sales");
            saleTitle = data.optString("sale_title");
            src = data.optString("src");
            // The sign is added without an emptiness check, unlike the price handling in
            // HomeLimitActivityItem.
            sourcePrice = "￥" + data.optString("sourcePrice");
            rebatePrice = data.optString("rebate_price");
            displayRebate = data.optString("displayRebate");
        }
    }
}
