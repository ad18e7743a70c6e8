/*
 * Pages through the guess-you-like API by offset, 20 items at a time. It registers itself as the
 * result callback, so each response is decoded into a FavGuessResult and posted to the EventCenter
 * as a FavGuessEvent. FavDataModel then reads that event. FavGuessItem turns each JSON item into
 * display fields and looks up the item's tag.
 */
package com.taobao.sns.app.favgoods.dao;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.app.favgoods.event.FavGuessEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;
import com.taobao.sns.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavGuessDataModel extends RxPageRequest<FavGuessDataModel.FavGuessResult> implements RxMtopRequest.RxMtopResult<FavGuessDataModel.FavGuessResult> {
    private final int PAGE_SIZE = 20;

    public FavGuessDataModel() {
        super(ApiInfo.API_GUESS_RESULT);
        // Registers this object as the receiver, so result runs for every response of this
        // request.
        setRxMtopResult(this);
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        params.put("s", "0");
        params.put("n", PAGE_SIZE + "");
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        // The offset advances by PAGE_SIZE from the previous value; for example, s=0 becomes s=20.
        int start = CommonUtils.getSafeIntValue(params.get("s"));
        params.put("s", String.valueOf(start + PAGE_SIZE));
    }

    @Override
    public FavGuessResult decodeResult(SafeJSONObject result) {
        return new FavGuessResult(result);
    }

    @Override
    public void result(RxMtopResponse<FavGuessResult> response) {
        FavGuessEvent event = new FavGuessEvent();
        event.isRequestSuccess = false;

        if (response.isReqSuccess) {
            event.isRequestSuccess = true;
            event.favGuessResult = response.result;
        }

        EventCenter.getInstance().post(event);
    }


    public static class FavGuessResult {
        public List<FavGuessItem> favGuessItemList;
        public boolean hasMore;

        public FavGuessResult(SafeJSONObject result) {
            SafeJSONObject data = result.optJSONObject("data");
            // has_more counts as true only when the field is exactly the string "1"; any other
            // value means no more pages.
            hasMore = TextUtils.equals("1", data.optString("has_more"));

            favGuessItemList = new ArrayList<FavGuessItem>();
            SafeJSONArray items = data.optJSONArray("items");
            // Items are kept in response order, one FavGuessItem per array entry.
            for (int i = 0; i < items.length(); i++) {
                FavGuessItem favItem = new FavGuessItem(items.optJSONObject(i));
                favGuessItemList.add(favItem);
            }
        }
    }

    public static class FavGuessItem {
        public String nid;
        public String name;
        public String img;
        public String src;
        public String sourcePrice;

        public String rebatePrice;
        public String sales;
        public String displaySales;
        public boolean isSoldOut;
        public String dispayRebate;
        public int rebateType;
        public String tagType;
        public TagData tagData;

        public FavGuessItem(SafeJSONObject item) {
            nid = item.optString("nid");
            name = item.optString("name");
            img = item.optString("img");
            src = item.optString("src");

            sourcePrice = item.optString("source_price");
            rebatePrice = item.optString("rebate_price");

            // The currency sign is added only when a rebate price exists, so an empty price stays
            // empty.
            if (!TextUtils.isEmpty(rebatePrice)) {
                rebatePrice = "\uFFE5" + rebatePrice;
            }

            sales = item.optString("sales");
            isSoldOut = "1".equals(item.optString("is_sold_out"));

            displaySales = item.optString("display_sales");
            dispayRebate = item.optString("display_rebate");
            rebateType = item.optInt("rebate_type");

            // The "double11" field is the tag key, and TagDataModel resolves it into the TagData
            // shown on the item.
            tagType = item.optString("double11");
            tagData = TagDataModel.getInstance().getValidTag(tagType);
        }
    }
}
