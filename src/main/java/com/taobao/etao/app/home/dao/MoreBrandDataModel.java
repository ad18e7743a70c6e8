/*
 * Fetches further pages of brand items for one home-feed block and broadcasts them. A caller
 * invokes sendRequest with the tapped position and an operation type and value, and the request
 * builds its own paging parameters. The response is decoded into MoreBrandResult, whose entries
 * come from HomeItemInfo.createHomeItem. result then wraps them, with the block and tap positions,
 * into a HomeExpandBrandDataEvent posted on EventCenter.
 */
package com.taobao.etao.app.home.dao;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.app.home.event.HomeExpandBrandDataEvent;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;
import com.taobao.sns.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreBrandDataModel extends RxPageRequest<MoreBrandDataModel.MoreBrandResult> implements
        RxMtopRequest.RxMtopResult<MoreBrandDataModel.MoreBrandResult> {

    private final int SIZE = 20;
    private int mPos;
    /**
     * Set on each sendRequest and copied into the event in result, so the event reports the tap of
     * the most recent request.
     */
    private int mClickPos;

    public MoreBrandDataModel(int pos){
        super(ApiInfo.API_MORE_BRAND);
        setRxMtopResult(this);
        mPos = pos;
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {

    }

    @Override
    public void prepareNextParams(Map<String, String> params) {

    }

    @Override
    public MoreBrandResult decodeResult(SafeJSONObject json) {
        return new MoreBrandResult(json);
    }

    @Override
    public void result(RxMtopResponse<MoreBrandResult> response) {
        // The event is posted on success and failure alike. On failure only pos, clickPos and
        // isReqSuccess false are set; a successful response with a null result gives null items
        // and hasMore false.
        HomeExpandBrandDataEvent event = new HomeExpandBrandDataEvent();
        event.pos = mPos;
        event.clickPos = mClickPos;
        if (response.isReqSuccess) {
            event.isReqSuccess = true;
            event.items = response.result == null ? null : response.result.items;
            event.hasMore = response.result == null ? false : response.result.hasMore;
        } else {
            event.isReqSuccess = false;
        }
        EventCenter.getInstance().post(event);
    }

    public void sendRequest(int clickPos,
                            String opType,
                            String opValue,
                            String extraKey,
                            String extraValue) {
        mClickPos = clickPos;
        if (isHasMore()) {

            mParams.put(extraKey, extraValue);

            // These keys are written after the extra pair, so they win if extraKey names one of
            // them.
            mParams.put("opType", opType);
            mParams.put("opValue", opValue);

            String pageNum = mParams.get("pageNum");
                    // Example: the first call finds no pageNum and sends "1"; the next call reads
                    // "1", adds one and sends "2".
                    mParams.put("pageNum", pageNum == null ? "1" : String.valueOf(CommonUtils.getSafeIntValue(mParams.get("pageNum")) + 1));
            mParams.put("pageSize",String.valueOf(SIZE));
            queryNextPage();
        }
    }

    public static class MoreBrandResult {
        public boolean hasMore;
        public List<CommonItemInfo> items = new ArrayList<>();

        public MoreBrandResult(SafeJSONObject json) {
            SafeJSONObject data = json.optJSONObject("data");
            // Only the exact string "1" counts as more; any other value gives false.
            hasMore = TextUtils.equals(data.optString("hasMore"), "1");

            SafeJSONArray itemArray = data.optJSONArray("items");
            for (int i = 0; i < itemArray.length(); i++) {
                CommonItemInfo item;
                String type = itemArray.optJSONObject(i).optString("type");
                // An entry with an empty type yields null from createHomeItem and is still added,
                // so items can hold null entries.
                item = HomeItemInfo.createHomeItem(type, itemArray.optJSONObject(i));
                items.add(item);
            }
        }
    }
}
