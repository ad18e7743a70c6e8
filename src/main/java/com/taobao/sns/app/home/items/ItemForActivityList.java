/*
 * Activity-list entry that copies twelve string fields from its JSON object in the constructor. On
 * click, it opens the page named by its src value through the page router.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.taobao.sns.router.PageRouter;

import in.srain.cube.request.JsonData;

public class ItemForActivityList extends BasicItem {

    public ItemForActivityList(String typeValue, JsonData data) {
        super(typeValue, data);
        name = data.optString("name");
        title = data.optString("title");
        img = data.optString("img");
        sourcePrice = data.optString("source_price");
        rebatePrice = data.optString("rebate_price");
        rebate = data.optString("rebate");
        displayRebate =  data.optString("display_rebate");
        displaySales = data.optString("display_sales");
        saleTitle = data.optString("sale_title");
        saleImg = data.optString("sale_img");
        src = data.optString("src");
        type = data.optString("type");
    }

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
    
    public String type;
    
    /**
     * Stays false unless set from outside; ItemForActivityListCatMore sets it to true for each
     * activity-list entry in its expanded sublist.
     */
    public boolean isExpand;


    @Override
    public void onClick(View view, int index) {
        // The view and index arguments are not used; navigation depends only on src.
        PageRouter.getInstance().gotoPage(src);

    }
}
