/*
 * The cache-able request passes the raw answer to processOriginData, and the FavResult it builds
 * reaches onCacheAbleRequestFinish, which posts it unchanged whatever the result type and however
 * stale. Listeners therefore tell a loaded page from a failed one only by isRequestSuccess.
 */
package com.taobao.sns.app.favgoods.data;

import android.text.TextUtils;

import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;
import com.taobao.sns.utils.LocalDisplay;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page of the favourites list (FavDataModel) into a FavResult and posts it on EventCenter;
 * a failed request posts a FavResult with isRequestSuccess false and no items.
 */
public class FavResultHandler extends CacheAbleRequestDefaultHandler<FavResultHandler.FavResult> {

    @Override
    public void onCacheAbleRequestFinish(FavResult result, CacheAbleRequest.ResultType resultType, boolean outOfDate) {
        EventCenter.getInstance().post(result);
    }

    @Override
    public void onRequestFail(FailData failData) {
        // hasNext stays false and mFavItems stays empty, so a failed page reports no further pages
        // and nothing to show.
        FavResult result = new FavResult();
        result.isRequestSuccess = false;
        EventCenter.getInstance().post(result);
    }

    @Override
    public FavResult processOriginData(JsonData jsonData) {
        FavResult result = new FavResult();
        result.isRequestSuccess = true;
        // Items are added in the order collectionItemList gives them; with no entries the result
        // is still a success, just an empty page.
        JsonData data = jsonData.optJson("data");
        result.hasNext = data.optBoolean("hasNext");
        JsonData itemList = data.optJson("collectionItemList");
        for (int i = 0; i < itemList.length(); i++) {
            result.mFavItems.add(new FavItem(itemList.optJson(i)));
        }
        return result;
    }

    public static class FavResult {
        public boolean isRequestSuccess;
        public boolean hasNext;
        public List<FavItem> mFavItems = new ArrayList<>();
    }

    /**
     * One favourite. isHaveGoods is false once the item is gone ("invalid"); the row then shows
     * only title and picture.
     */
    public static class FavItem {
        public boolean isHaveGoods;
        public String nid;
        public String title;
        public String pic;
        public String currentPrice;
        public String oriPrice;
        public String rebateSaving;
        public String rebateDisplayType;
        public String originUrl;
        public String jumpTo;
        public String flagUrl;
        public int flagWidth;

        public FavItem(JsonData jsonData) {
            // A missing "invalid" key reads as false, so the item counts as still having goods and
            // the full row is shown.
            isHaveGoods = !jsonData.optBoolean("invalid");
            nid = jsonData.optString("nid");
            title = jsonData.optString("title");
            pic = jsonData.optString("pic");
            currentPrice = jsonData.optString("currentPrice");
            oriPrice = jsonData.optString("orignalPrice");
            rebateSaving = jsonData.optString("rebateSaving");
            rebateDisplayType = jsonData.optString("rebateDisplayType");
            originUrl = jsonData.optString("originUrl");
            jumpTo = jsonData.optString("jumpTo");
            // The flag image ("double11" names a tag) is drawn 12dp high, its width scaled to
            // match.
            String flagType = jsonData.optString("double11");
            // An empty double11 skips the tag lookup, and an unknown tag or one with zero width or
            // height leaves flagUrl null and flagWidth 0, which also keeps the division below from
            // dividing by zero.
            TagData tag = TextUtils.isEmpty(flagType) ? null : TagDataModel.getInstance().getTag(flagType);
            if (tag != null && tag.width != 0 && tag.height != 0) {
                flagUrl = tag.img;
                // A tag 60 wide and 20 high gives 60 * 12 / 20 = 36, so the flag is 36dp wide
                // beside its 12dp height, turned into pixels for the screen's density.
                flagWidth = LocalDisplay.dp2px((float) ((tag.width * 12) / tag.height));
            }
        }
    }
}
