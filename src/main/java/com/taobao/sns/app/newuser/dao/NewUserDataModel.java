/*
 * Requests paged new-user rebate items and turns each JSON response into display-ready items. The
 * paging base class asks for first and next request parameters, an offset s and a count n. It
 * hands each response to decodeResult, which builds a NewUserResult from the response's data
 * object. Each result holds the page's items plus a hasMore flag taken from the response's hasNext
 * value.
 */
package com.taobao.sns.app.newuser.dao;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxPageRequest;
import com.taobao.sns.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewUserDataModel extends RxPageRequest<NewUserDataModel.NewUserResult> {
    /**
     * Page size, sent as n and also used as the offset step.
     */
    private static int PAGE_SIZE = 20;

    public NewUserDataModel() {
        super(ApiInfo.API_NEW_USER_REBATE);
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        params.put("s", "0");
        params.put("n", String.valueOf(PAGE_SIZE));
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        // Reads the previous offset back out of the same map and adds one page, so offsets go 0,
        // 20, 40.
        params.put("s", String.valueOf(CommonUtils.getSafeIntValue(params.get("s")) + PAGE_SIZE));
    }

    @Override
    public NewUserResult decodeResult(SafeJSONObject json) {
        SafeJSONObject data = json.optJSONObject("data");
        return new NewUserResult(data);
    }

    public static class NewUserResult {
        public List<NewUserItem> items =  new ArrayList<>();
        public boolean hasMore;

        public NewUserResult(SafeJSONObject json) {
            SafeJSONArray list = json.optJSONArray("result");
            // hasMore comes from the nested plusResult object, not from the length of the list.
            hasMore = json.optJSONObject("plusResult").optBoolean("hasNext");
            items.clear();
            for(int i=0;i<list.length();i++){
                NewUserItem item = new NewUserItem(list.optJSONObject(i));
                items.add(item);
            }
        }

    }

    public static class NewUserItem {
        public String itemId;
        public String title;
        public String img;
        public String nowPrice;
        public String oriPrice;
        public String rebate;
        public String sales;
        public String src;

        /**
         * Fields are formatted for display here, so the adapter only copies them into views.
         */
        public NewUserItem(SafeJSONObject json) {
            itemId = json.optString("itemId");
            title = json.optString("title");
            img = json.optString("imgUrl");
            // Image and link values that do not start with http, such as ones beginning with //,
            // get http: in front. Empty values stay empty.
            if(!TextUtils.isEmpty(img) && !img.startsWith("http")){
                img = "http:"+img;
            }
            nowPrice = json.optString("activityPrice");
            src = json.optString("link");
            if (!TextUtils.isEmpty(src) && !src.startsWith("http")) {
                src = "http:" + src;
            }
            // Prefixes are added only to non-empty values, so a missing field shows nothing.
            // Prices get a currency sign, while rebate and sales get fixed text.
            if(!TextUtils.isEmpty(nowPrice)){
                nowPrice = "￥"+nowPrice;
            }
            oriPrice = json.optString("oriPrice");
            if(!TextUtils.isEmpty(oriPrice)){
                oriPrice = "￥"+oriPrice;
            }
            rebate = json.optString("rebate");
            if(!TextUtils.isEmpty(rebate)){
                rebate = "约返"+rebate;
            }
            sales = json.optString("sales");
            if(!TextUtils.isEmpty(sales)){
                sales = "已抢"+sales;
            }
        }
    }


}
