/*
 * Parses the limited-sale activities in the item's "data" array into LimitActivityItem objects.
 * Each object copies its texts, adds a currency sign to non-empty prices, turns the "show" and
 * "is_sold_out" strings into flags, and derives a progress percent from sales and quantity.
 */
package com.taobao.etao.app.home.item;

import android.text.TextUtils;

import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeLimitActivityItem extends HomeBaseItem {
    public List<LimitActivityItem> mActivityItems = new ArrayList<>();

    public HomeLimitActivityItem(String type, int viewType, SafeJSONObject jsonObject) {
        super(type, viewType, jsonObject);

        mActivityItems.clear();
        SafeJSONArray jsonArray = jsonObject.optJSONArray("data");
        int itemSize = jsonArray.length();
        for (int i = 0; i < itemSize; i++) {
            SafeJSONObject data = jsonArray.optJSONObject(i);
            LimitActivityItem item = new LimitActivityItem(data);
            mActivityItems.add(item);
        }
    }

    /**
     * One limited-sale entry; the constructor derives percent and the flags from raw JSON values.
     */
    public static class LimitActivityItem {
        public String name;
        public String desc;
        public String limitedTime;
        public String limitedTitle;
        public String img;
        public String title;
        public int sales; //销量
        public int quantity; //限量
        public int percent; //进度百分比
        public String sourcePrice;
        public String rebatePrice;
        public String rebate;
        public boolean isShow;
        public boolean isSoldOut;
        public String saleTitle;
        public String src;
        public String displayRebate;

        public LimitActivityItem(SafeJSONObject data) {
            name = data.optString("name");
            desc = data.optString("desc");
            limitedTime = data.optString("limited_time");
            limitedTitle = data.optString("limited_title");
            img = data.optString("img");
            title = data.optString("title");
            sales = data.optInt("sales");
            quantity = data.optInt("quantity");
            // Skipping a zero total avoids division by zero, so sales = 0 and quantity = 0 leave
            // percent at 0.
            if ((sales + quantity) != 0) {
                // Both branches give quantity's share of sales + quantity but round differently:
                // sales = 2, quantity = 1 gives 100 - 200 / 3 = 34 here, while the else branch
                // would give 100 / 3 = 33; sales = 1, quantity = 3 takes the else branch and gives
                // 300 / 4 = 75.
                if (sales > ((sales + quantity) / 2)) {
                    percent = 100 - (sales * 100 / (sales + quantity));
                } else {
                    percent = (quantity * 100 / (sales + quantity));
                }
            }
            // Clamps nonzero values below 10 up to 10, e.g. sales = 95, quantity = 5 gives 5,
            // which becomes 10; exactly 0 and 100 are left unchanged.
            if (percent < 10 && percent > 0) {
                percent = 10;
            }

            if (percent > 90 && percent < 100) {//当百分比在90-100区间的时候设置为90
                percent = 90;
            }
            sourcePrice = data.optString("source_price");
            if (!TextUtils.isEmpty(sourcePrice)) {
                sourcePrice = "￥" + sourcePrice;
            }
            rebatePrice = data.optString("rebate_price");
            if (!TextUtils.isEmpty(rebatePrice)) {
                rebatePrice = "￥" + rebatePrice;
            }
            rebate = data.optString("rebate");
            // Only the exact string "1" counts as true; any other value, or none, gives false.
            isShow = "1".equals(data.optString("show"));
            isSoldOut = "1".equals(data.optString("is_sold_out"));

            // Sold-out runs after the clamps, so it always ends with percent 0.
            if (isSoldOut) {
                percent = 0;
            }
            saleTitle = data.optString("sale_title");
            src = data.optString("src");
            displayRebate = data.optString("display_rebate");
        }
    }
}
