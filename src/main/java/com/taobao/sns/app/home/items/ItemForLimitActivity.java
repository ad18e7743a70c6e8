/*
 * Limited-time sale entry that turns each element of its JSON array into a LimitActivityItem. Each
 * item copies display text and prices and adds a yuan sign to non-empty prices. It also derives a
 * remaining-stock percentage from sales and quantity, clamps it for display, and forces it to 0
 * when sold out.
 */
package com.taobao.sns.app.home.items;

import android.text.TextUtils;
import android.view.View;

import com.xs.meteor.collection.Lists;

import in.srain.cube.request.JsonData;

import java.util.List;

public class ItemForLimitActivity extends BasicItem {

    public ItemForLimitActivity(String typeValue, JsonData data) {
        super(typeValue, data);

        mActivityItems.clear();
        int size = data.length();

        for (int i = 0; i < size; i++) {
            LimitActivityItem ac = new LimitActivityItem(data.optJson(i));
            mActivityItems.add(ac);
        }
    }

    public List<LimitActivityItem> mActivityItems = Lists.newArrayList();

    @Override
    public void onClick(View view, int index) {

    }

    public static class LimitActivityItem {

        public LimitActivityItem(JsonData data) {

            name = data.optString("name");
            desc = data.optString("desc");
            limitedTime = data.optString("limited_time");
            limitedTitle = data.optString("limited_title");
            img = data.optString("img");
            title = data.optString("title");
            sales = data.optInt("sales");
            quantity = data.optInt("quantity");

            // A zero total skips the computation and leaves percent at its default of 0.
            if (sales + quantity != 0){
                // Both branches give the quantity share of the total; the first rounds it up and
                // the second rounds it down. With sales 7 and quantity 3 (half 5), the first gives
                // 100 - 70 = 30. With sales 3 and quantity 7, the second gives 700/10 = 70. With
                // sales 2 and quantity 1, the first gives 100 - 66 = 34.
                final int half = (sales + quantity)/2;
                if (sales > half){
                    percent = 100 - 100*sales/(sales+quantity);
                }else{
                    percent = 100*quantity/(sales+quantity);
                }
            }

            //percent在0到10之间时显示为10
            if (percent < 10 && percent > 0){
                // For example 3 becomes 10, while exactly 0 stays 0.
                percent = 10;
            }

            //如果percent大于90%，并且不等于100%，那么显示为90%
            if (percent > 90 && percent < 100){
                // For example 95 becomes 90, while exactly 100 stays 100.
                percent = 90 ;
            }

            sourcePrice = data.optString("source_price");

            // The sign is added only to non-empty values, so a missing price stays empty.
            if (!TextUtils.isEmpty(sourcePrice)) {
                sourcePrice = "￥" + sourcePrice;
            }

            rebatePrice = data.optString("rebate_price");
            if (!TextUtils.isEmpty(rebatePrice)) {
                rebatePrice = "￥" + rebatePrice;
            }
            rebate = data.optString("rebate");
            // Only the exact string "1" counts as true, for both flags.
            isShow = "1".equals(data.optString("show"));
            isSoldOut = "1".equals(data.optString("is_sold_out"));
            // This runs after the clamping above, so sold out always ends at 0 whatever the sales
            // figures gave.
            if (isSoldOut) {
                percent = 0;
            }
            saleTitle = data.optString("sale_title");
            src = data.optString("src");
            displayRebate = data.optString("display_rebate");
        }

        public String name;
        public String desc;
        public String limitedTime;
        public String limitedTitle;
        public String img;
        public String title;
        public int percent;
        public int sales;
        public int quantity;

        public String sourcePrice;
        public String rebatePrice;
        public String rebate;
        public String saleTitle;
        public String src;
        public String displayRebate;


        public boolean isShow;
        public boolean isSoldOut;

    }
}
