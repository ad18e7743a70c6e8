/*
 * Holds one activity list row read from top-level snake_case JSON keys: name, title, image,
 * prices, rebate texts, sale title and image, and the source URL. isExpand and navTypeValue are UI
 * state that the constructor does not set.
 */
package com.taobao.etao.app.home.item;

import com.taobao.sns.json.SafeJSONObject;

public class HomeActivityListItem extends HomeBaseItem {

    public String name;
    public String title;
    public String img;
    public String sourcePrice;
    public String rebatePrice;
    public String rebate;
    public String displayRebate;
    public String displaySales;
    public String saleTitle;
    public String saleImg;
    public String src;
    /**
     * The constructor does not set this, so it starts false.
     */
    public boolean isExpand;
    /** The home tab (nav type value) the row is listed under; the list that shows the row sets it. */
    public String navTypeValue;

    public HomeActivityListItem(String type, int viewType, SafeJSONObject jsonObject) {
        super(type, viewType, jsonObject);

        // Keys are read from the item object itself, not from a nested "data" object as the header
        // items do.
        name = jsonObject.optString("name");
        title = jsonObject.optString("title");
        img = jsonObject.optString("img");
        sourcePrice = jsonObject.optString("source_price");
        rebatePrice = jsonObject.optString("rebate_price");
        rebate = jsonObject.optString("rebate");
        displayRebate = jsonObject.optString("display_rebate");
        displaySales = jsonObject.optString("display_sales");
        saleTitle = jsonObject.optString("sale_title");
        saleImg = jsonObject.optString("sale_img");
        src = jsonObject.optString("src");

    }

}
