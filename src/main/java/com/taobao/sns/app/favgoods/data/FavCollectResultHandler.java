/*
 * Turns a favorites-list JSON response into a FavCollectEvent and broadcasts it on EventCenter.
 * processOriginData builds a FavResult, and FavResult builds one FavItem for each entry under
 * data.collectionItemList. onCacheAbleRequestFinish posts whatever event it receives, unchanged.
 * onRequestFail instead posts a new event with isRequestSuccess false and no favResult. Every
 * handler method first reads the static $ipChange hook; when the hook is set, the call is
 * forwarded to it and the method's own body is skipped.
 */
package com.taobao.sns.app.favgoods.data;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.Constants;
import com.taobao.sns.app.favgoods.event.FavCollectEvent;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class FavCollectResultHandler extends CacheAbleRequestDefaultHandler<FavCollectEvent> {
    /**
     * Static hook read at the top of each method. When it is non-null, the call goes to
     * ipc$dispatch with the method's signature string and its arguments, and the local logic does
     * not run.
     */
    public static transient volatile IpChange $ipChange;

    public void onCacheAbleRequestFinish(FavCollectEvent favDeleteEvent, CacheAbleRequest.ResultType resultType,
            boolean outOfDate) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCacheAbleRequestFinish.(Lcom/taobao/sns/app/favgoods/event/FavCollectEvent;Lin/srain/cube/request/CacheAbleRequest$ResultType;Z)V",
                    new Object[]{this, favDeleteEvent, resultType, Boolean.valueOf(outOfDate)});
            return;
        }
        // Posts the event as it arrives, without looking at resultType or outOfDate.
        EventCenter.getInstance().post(favDeleteEvent);
    }

    public void onRequestFail(FailData failData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRequestFail.(Lin/srain/cube/request/FailData;)V", new Object[]{this, failData});
            return;
        }
        // favResult is left unset on failure, so subscribers must test isRequestSuccess before
        // reading favResult.
        FavCollectEvent favCollectEvent = new FavCollectEvent();
        favCollectEvent.isRequestSuccess = false;
        EventCenter.getInstance().post(favCollectEvent);
    }

    public FavCollectEvent processOriginData(JsonData jsonData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (FavCollectEvent) ipChange.ipc$dispatch("processOriginData.(Lin/srain/cube/request/JsonData;)Lcom/taobao/sns/app/favgoods/event/FavCollectEvent;",
                    new Object[]{this, jsonData});
        }
        // All parsing happens in the FavResult and FavItem constructors; this method only wraps
        // the result and marks it as a success.
        FavResult favResult = new FavResult(jsonData);
        FavCollectEvent favCollectEvent = new FavCollectEvent();
        favCollectEvent.isRequestSuccess = true;
        favCollectEvent.favResult = favResult;
        return favCollectEvent;
    }

    // Entry point used by the hot-patch runtime to reach superclass methods.
    public static Object ipc$super(FavCollectResultHandler handler, String name, Object... args) {
        try {
            // No name is routed to a superclass method here, so every call ends in
            // InstantReloadException, which rethrow$ passes on unchecked.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/favgoods/data/FavCollectResultHandler"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Flat holder for one favorite entry, filled entirely inside the constructor from that entry's
     * JSON object.
     */
    public static class FavItem {
        public static transient volatile IpChange $ipChange;
        public String bottomTagImg;
        public int bottomTagWidth;
        public String couponInfo;
        public String couponValue;
        public String currentPrice;
        public String estBuyPrice;
        public String finalPrice;
        public String flagType;
        public String flagUrl;
        public int flagWidth;
        public String id;
        public boolean isInvalid;
        public String jumpTo;
        public String nid;
        public String oriPrice;
        public String originUrl;
        public String pic;
        public String rebateDisplayType;
        public String rebateSavingMoney;
        public int rebateSaving;
        public String reduceItemType;
        public String siteName;
        public String similarUrl;
        public String title;

        public FavItem(JsonData jsonData) {
            int height;
            int width;
            this.isInvalid = jsonData.optBoolean("invalid");
            this.id = jsonData.optString("id");
            this.nid = jsonData.optString("nid");
            this.title = jsonData.optString("title");
            this.pic = jsonData.optString("pic");
            this.siteName = jsonData.optString("siteName");
            this.finalPrice = jsonData.optString("finalPrice");
            this.estBuyPrice = jsonData.optString("estBuyPrice");
            // The JSON key strings are matched as spelled, and some differ from their field names:
            // oriPrice reads "orignalPrice" and rebateSavingMoney reads "refundDisplay".
            this.oriPrice = jsonData.optString("orignalPrice");
            this.currentPrice = jsonData.optString("currentPrice");
            this.rebateSaving = jsonData.optInt("rebateSaving");
            this.rebateSavingMoney = jsonData.optString("refundDisplay");
            this.reduceItemType = jsonData.optString("reduceItemType");
            this.couponValue = jsonData.optString("couponValue");
            this.rebateDisplayType = jsonData.optString("rebateDisplayType");
            this.jumpTo = jsonData.optString("jumpTo");
            this.similarUrl = jsonData.optString("similarUrl");
            // Builds a fallback similar-items link from nid when the server sends none. If nid is
            // empty, item_id in the link is empty too.
            if (TextUtils.isEmpty(this.similarUrl)) {
                this.similarUrl = "etao://similar?item_id=" + this.nid + "&spm=1002.7803878.111111.1";
            }
            // flagType comes from the "double11" key and is looked up in TagDataModel. width and
            // height stay 0, and flagUrl stays unset, when the key is empty or the tag is unknown.
            // Either case turns off the title prefix below.
            this.flagType = jsonData.optString("double11");
            if (!TextUtils.isEmpty(this.flagType)) {
                TagData tag = TagDataModel.getInstance().getTag(this.flagType);
                if (tag != null) {
                    this.flagUrl = tag.img;
                    height = tag.height;
                    width = tag.width;
                } else {
                    width = 0;
                    height = 0;
                }
            } else {
                height = 0;
                width = 0;
            }
            if (!TextUtils.isEmpty(this.flagUrl) && width != 0 && height != 0) {
                // The tag is scaled to 12 units high using integer division, and only then is the
                // result converted to px. For example, a 50x36 tag gives 600/36 = 16, not 16.67.
                // The title is then prefixed with whatever getFlagBlank returns for that pixel
                // width.
                this.flagWidth = LocalDisplay.dp2px(((float) ((width * 12) / height)));
                this.title = Constants.getFlagBlank(this.flagWidth) + this.title;
            }
            String juhuasuanTag = jsonData.optString("juhuasuanTag");
            if (!TextUtils.isEmpty(juhuasuanTag)) {
                TagData tag2 = TagDataModel.getInstance().getTag(juhuasuanTag);
                // The zero checks keep the division below from dividing by a zero height. The tag
                // is scaled to a 15dp height: if dp2px(15) is 45, a 90x30 tag gives 90*45/30 = 135
                // px wide.
                if (!(tag2 == null || tag2.width == 0 || tag2.height == 0)) {
                    this.bottomTagImg = tag2.img;
                    this.bottomTagWidth = (tag2.width * LocalDisplay.dp2px(15.0f)) / tag2.height;
                }
            }
            JsonData couponList = jsonData.optJson("couponList");
            JSONArray couponArray = couponList.optArrayOrNew();
            // Only the first coupon's quanTitle is used. couponInfo stays null when the list is
            // empty or its first element is not a JSON object.
            if (couponArray.length() > 0) {
                JSONObject coupon = couponArray.optJSONObject(0);
                if (coupon != null) {
                    this.couponInfo = coupon.optString("quanTitle");
                }
            }
        }
    }

    /**
     * One page of favorites, read from the "data" object of the response. hasNext comes from the
     * same object.
     */
    public static class FavResult {
        public static transient volatile IpChange $ipChange;
        public List<FavItem> mFavItems;
        public boolean hasNext;

        public FavResult(JsonData jsonData) {
            JsonData data = jsonData.optJson("data");
            this.hasNext = data.optBoolean("hasNext");
            this.mFavItems = new ArrayList<>();
            JsonData itemList = data.optJson("collectionItemList");
            // Items are appended in array order, one FavItem per index, so list positions match
            // the server's order.
            for (int i = 0; i < itemList.length(); i++) {
                FavItem favItem = new FavItem(itemList.optJson(i));
                this.mFavItems.add(favItem);
            }
        }
    }
}
