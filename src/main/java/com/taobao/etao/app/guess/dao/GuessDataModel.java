/*
 * Builds the guess page's tabs from remote config and turns a server response into rebate
 * products. initGuessTabInfo fills two parallel lists of names and values, index for index.
 * GuessResult wraps the data object of a response into NineRebateItem entries plus a has-more
 * flag.
 */
package com.taobao.etao.app.guess.dao;

import android.text.TextUtils;

import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the "guess you like" (nine-rebate) page: its category tabs, and a page of its rebate
 * products. The tabs come from the remote config item "etao_nine_tab" ({"categoryInfo": [{title,
 * type}]}); without it the page has the single tab "全部".
 */
public class GuessDataModel {
    public static final String CONFIG_KEY = "etao_nine_tab";

    public static GuessTabList initGuessTabInfo() {
        GuessTabList tabList = new GuessTabList();
        String config = ConfigCenter.getInstance().getConfigResult(CONFIG_KEY);
        if (!TextUtils.isEmpty(config)) {
            try {
                // Example: {"categoryInfo":[{"title":"Shoes","type":"12"}]} gives the names
                // ["Shoes"] and the values ["12"].
                SafeJSONArray array = new SafeJSONObject(config).optJSONArray("categoryInfo");
                for (int i = 0; i < array.length(); i++) {
                    SafeJSONObject item = array.optJSONObject(i);
                    tabList.mCateNames.add(item.optString("title"));
                    tabList.mCateValues.add(item.optString("type"));
                }
            } catch (Exception e) {
                // On any parse error both lists are emptied together, so tabs added before the
                // error cannot remain alone and the fallback below takes over.
                tabList.mCateNames.clear();
                tabList.mCateValues.clear();
            }
        }
        // An empty list, from missing config or a failed parse, gets one tab whose value is empty.
        if (tabList.mCateNames.isEmpty()) {
            tabList.mCateNames.add("全部");
            tabList.mCateValues.add("");
        }
        return tabList;
    }

    public static class GuessTabList {
        public ArrayList<String> mCateNames = new ArrayList<>();
        public ArrayList<String> mCateValues = new ArrayList<>();
    }

    public static class GuessResult {
        public boolean hasMore;
        public List<NineRebateItem> mItemList = new ArrayList<>();

        public GuessResult(SafeJSONObject result) {
            SafeJSONObject data = result.optJSONObject("data");
            // Only the string "1" means more pages; any other value or a missing key gives false.
            hasMore = TextUtils.equals("1", data.optString("hasMore"));
            SafeJSONArray items = data.optJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                mItemList.add(new NineRebateItem(items.optJSONObject(i)));
            }
        }
    }

    public static class NineRebateItem {
        public String name;
        public String img;
        public String src;
        public String rebatePrice;
        public String sourcePrice;
        public String dispayRebate;
        public String displaySales;

        public NineRebateItem(SafeJSONObject item) {
            // The server keys are snake_case, and each field takes optString's result for its key.
            name = item.optString("name");
            img = item.optString("img");
            src = item.optString("src");
            rebatePrice = item.optString("rebate_price");
            sourcePrice = item.optString("source_price");
            dispayRebate = item.optString("display_rebate");
            displaySales = item.optString("display_sales");
        }
    }
}
