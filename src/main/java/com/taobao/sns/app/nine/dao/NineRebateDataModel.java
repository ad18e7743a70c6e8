package com.taobao.sns.app.nine.dao;

import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxPageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages through the nine rebate list of one category ("cates", appended by the caller), PAGE_SIZE
 * items at a time from offset "s".
 */
public class NineRebateDataModel extends RxPageRequest<NineRebateDataModel.NineRebateResult> {
    private static final int PAGE_SIZE = 20;

    public NineRebateDataModel() {
        super(ApiInfo.API_NINE_REBATE);
    }

    @Override
    protected void prepareFirstParams(Map<String, String> params) {
        params.put("s", "0");
        params.put("n", String.valueOf(PAGE_SIZE));
    }

    @Override
    protected void prepareNextParams(Map<String, String> params) {
        params.put("s", String.valueOf(getIntValue(params.get("s")) + PAGE_SIZE));
    }

    @Override
    public NineRebateResult decodeResult(SafeJSONObject body) {
        return new NineRebateResult(body.optJSONObject("data"));
    }

    public static class NineRebateResult {
        public boolean hasMore;
        public List<NineRebateItem> mItemList = new ArrayList<>();

        public NineRebateResult(SafeJSONObject data) {
            // The same reading as the guess page's list of this API: "hasMore" is "1" when more follow.
            hasMore = "1".equals(data.optString("hasMore"));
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
        public String nid;
        public String rebatePrice;
        public String sourcePrice;
        public String dispayRebate;
        public String displaySales;

        public NineRebateItem(SafeJSONObject item) {
            name = item.optString("name");
            img = item.optString("img");
            src = item.optString("src");
            nid = item.optString("nid");
            rebatePrice = item.optString("rebate_price");
            sourcePrice = item.optString("source_price");
            dispayRebate = item.optString("display_rebate");
            displaySales = item.optString("display_sales");
        }
    }

    /**
     * The tabs of the nine page: names and the "cates" value each sends.
     */
    public static class NineRebateTabList {
        public ArrayList<String> mCateNames = new ArrayList<>();
        public ArrayList<String> mCateValues = new ArrayList<>();
    }
}
