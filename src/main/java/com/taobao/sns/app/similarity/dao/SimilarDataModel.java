/*
 * Requests items similar to one item id and turns the response's data.cells array into SimilarItem
 * objects. requestData sets the source and item parameters and sends the request. The request base
 * calls decodeResult to build a SimilarResult. On success, the callback appends its items to
 * mResultList; in either case it then posts a SimilarResultEvent through EventCenter. Items are
 * only ever appended, so successive successful calls accumulate in mResultList, and isEmpty
 * reports on that accumulated list.
 */
package com.taobao.sns.app.similarity.dao;

import android.text.TextUtils;
import android.util.Log;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.app.similarity.event.SimilarResultEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

import java.util.ArrayList;
import java.util.List;

public class SimilarDataModel extends RxMtopRequest<SimilarDataModel.SimilarResult> {
    /**
     * Items from every successful response, in arrival order; nothing in this class clears it.
     */
    public List<SimilarItem> mResultList;

    public SimilarDataModel() {
        mResultList = new ArrayList<>();
        setApiInfo(ApiInfo.API_SIMILAR_ITEM);
    }

    public void requestData(String itemId) {
        // Parameters are added to this request instance; the source value is fixed to android.
        appendParam("src", "android").appendParam("item_id", itemId);
        sendRequest(new RxMtopRequest.RxMtopResult<SimilarResult>() {
            @Override
            public void result(RxMtopResponse<SimilarResult> response) {
                SimilarResultEvent event = new SimilarResultEvent();
                // The flag is copied in both outcomes, and mSimilarResult stays null on failure,
                // so listeners must check isSuccess first.
                event.isSuccess = response.isReqSuccess;
                if (response.isReqSuccess) {
                    event.mSimilarResult = response.result;
                    // Copies the decoded items into the model's own list, so isEmpty and later
                    // readers of mResultList see them.
                    mResultList.addAll(event.mSimilarResult.mResultList);
                }
                // Posted after the list update in both outcomes, so a subscriber reading
                // mResultList already sees the new items.
                EventCenter.getInstance().post(event);
            }
        });
    }

    public boolean  isEmpty() {
        // True only while no successful response has added any item.
        return mResultList.size() != 0 ? false : true;
    }


    @Override
    public SimilarResult decodeResult(SafeJSONObject jsonObj) {
        // The cells sit under the top-level data object; parsing them is left to the SimilarResult
        // constructor.
        SafeJSONObject data = jsonObj.optJSONObject("data");
        return new SimilarResult(data);
    }

    /**
     * Decoded response: one SimilarItem per element of the cells array, in array order.
     */
    public class SimilarResult {
        public List<SimilarItem> mResultList = new ArrayList<>();

        public SimilarResult(SafeJSONObject jsonObj) {
            SafeJSONArray cells = jsonObj.optJSONArray("cells");
            for (int i = 0; i < cells.length(); i++) {
                mResultList.add(new SimilarItem(cells.optJSONObject(i)));
            }
        }
    }

    /**
     * One cell of the response. A cell whose type is seg_line carries only a divider text. Any
     * other type reads its product fields from a nested data object.
     */
    public class SimilarItem {
        public String mType;
        public String mDouble11;
        public String mName;
        public String mImg;
        public String mSrc;
        public String mSourcePrice;
        public String mRebatePrice;
        public String mRebateAmount;
        public String mCouponValue;
        public String mEstBuyPriceDesc;
        public String mSegLineText;
        public int mRebateItemType;
        public int mItemType;
        public boolean mPostFree;
        public String mSourcePriceText;
        public String mItemTypeDesc;


        public SimilarItem(SafeJSONObject data) {
            Log.d("similaractivity",data.toString());
            mType = data.optString("type");
            // For a divider, data holds the text itself, so every product field keeps its default
            // value.
            if(TextUtils.equals(mType , "seg_line")) {
                mSegLineText = data.optString("data");
            } else {
                // The parameter is reassigned to the nested object, so all reads below come from
                // it rather than from the cell.
                data = data.optJSONObject("data");
                mDouble11 = data.optString("double11");
                mName =  data.optString("name");
                mImg = data.optString("img");
                mSrc = data.optString("src");
                mSourcePrice = data.optString("source_price");
                mRebatePrice = data.optString("rebate_price");
                // Several fields come from differently named keys: display_rebate here,
                // reduceItemType and priceText below.
                mRebateAmount = data.optString("display_rebate");
                mCouponValue = data.optString("couponValue");
                mEstBuyPriceDesc = data.optString("estBuyPriceDesc");
                mRebateItemType = data.optInt("reduceItemType");
                mItemType = data.optInt("itemType");
                mPostFree = data.optBoolean("postFree");
                mSourcePriceText = data.optString("priceText");
                mItemTypeDesc = data.optString("itemTypeDesc");
            }
        }
    }

}
