/*
 * Opens comment and cart pages through Nav and reports item purchases to the commission service
 * (分佣). jumpToComments builds a comment-list URL from a VideoFeed and an optional ShareInfo; the
 * two-argument form opens it without the keyboard flag. addToCart(Item, VideoFeed) opens the SKU
 * page and then calls sendTaokeRequest. That method builds an mtop request from the same item and
 * feed and sends it only when the item carries all three source fields. addToCart(Activity, int,
 * long) opens the page for a result and sends no request.
 */
package com.taobao.android.interactive.timeline.recommend.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.device.UTDevice;
import com.taobao.android.interactive.timeline.recommend.model.Item;
import com.taobao.android.interactive.timeline.recommend.model.ShareInfo;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive_sdk.utils.Globals;
import com.taobao.android.interactive_sdk.utils.StringUtil;
import com.taobao.android.nav.Nav;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWNetworkAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 页面跳转帮助类
 */
public final class JumpHelper {
    private JumpHelper() {
    }

    public static void jumpToComments(VideoFeed videoFeed, ShareInfo shareInfo, boolean showKeyBoard) {
        // targetId, namespace, account id and source are appended without URL encoding, and
        // videoFeed must be non-null.
        String commentUrl = "//h5.m.taobao.com/comment/commentlist.htm?targetId=" + videoFeed.mCommentTargetId;
        commentUrl += "&namespace=" + videoFeed.mCommentNamespace;
        commentUrl += "&targetAccountId=" + videoFeed.mUserId;
    
        // The source value joins the biz code, the fixed word "timeline" and the source page name
        // with "|".
        commentUrl += "&source=" + videoFeed.mBizCode + "|timeline|" +videoFeed.mSourcePageName;
        try {
            // Share fields are UTF-8 encoded and each is added only when non-empty. An encoding
            // exception skips the remaining share fields, but the URL is still opened.
            if (shareInfo != null){
                if (!TextUtils.isEmpty(shareInfo.shareCover)){
                    commentUrl += "&targetCover=" + URLEncoder.encode(shareInfo.shareCover,"UTF-8");
                }
                if (!TextUtils.isEmpty(shareInfo.shareTitle)){
                    commentUrl += "&targetTitle=" + URLEncoder.encode(shareInfo.shareTitle,"UTF-8");
                }
                if (!TextUtils.isEmpty(shareInfo.shareUrl)){
                    commentUrl += "&targetUrl=" + URLEncoder.encode(shareInfo.shareUrl,"UTF-8");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The keyboard flag comes after the share fields and is added only when showKeyBoard is
        // true.
        if (showKeyBoard){
            commentUrl += "&isShowKeyboard=true";
        }
        // Navigation starts from the application context, so no Activity is needed.
        Nav.from(Globals.getApplication()).toUri(commentUrl);
    }

    public static void jumpToComments(VideoFeed videoFeed, ShareInfo shareInfo) {
        jumpToComments(videoFeed, shareInfo,false);
    }

    /**
     * 添加货品到购物车
     */
    public static void addToCart(Activity activity, int requestCode, long itemId) {
        // The item id goes straight into the path, so 123 gives ".../sku123.htm".
        String cartUrl = "http://a.m.taobao.com/sku" + itemId + ".htm";
        // 带result方式的跳转
        Nav.from(activity).forResult(requestCode).toUri(cartUrl);
    }

    /**
     * 普通添加到购物车,
     */
    public static void addToCart(Item item, VideoFeed videoFeed) {
        // The page opens first, and the commission request is sent right after without waiting on
        // the page.
        String cartUrl = "http://a.m.taobao.com/sku" + item.itemId + ".htm";
        Nav.from(Globals.getApplication()).toUri(cartUrl);

        sendTaokeRequest(item, videoFeed);

    }

    /**
     * Sends a commission request through a DWContext using ContentDetailData. It returns without
     * sending when taokeInfo is null, turns a null feedId into an empty contentId, and reads the
     * utdid from the context's activity.
     */
    private void taokeRequest(DWContext context, String itemId, ContentDetailData contentDetailData) {

        if (contentDetailData.taokeInfo == null) {
            return;
        }
        Map<String, String> paramsForTaokeRequest = new HashMap<>();
        paramsForTaokeRequest.put("itemId", itemId);
        paramsForTaokeRequest.put("accountId", contentDetailData.userId);
        paramsForTaokeRequest.put("utdid", UTDevice.getUtdid(context.getActivity()));
        paramsForTaokeRequest.put("platform", "phone");
        paramsForTaokeRequest.put("contentId", contentDetailData.feedId == null ? "" : contentDetailData.feedId);
        paramsForTaokeRequest.put("sourceType", contentDetailData.taokeInfo.sourceType);
        paramsForTaokeRequest.put("bizType", contentDetailData.taokeInfo.bizType);
        paramsForTaokeRequest.put("sourceId", contentDetailData.taokeInfo.sourceId);
        // Both callbacks only log, so the caller learns nothing of the outcome.
        context.sendTaokeRequest(paramsForTaokeRequest, new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                Log.d("HivEventAdapter", "[requestForTaoke]分佣成功");
            }

            @Override
            public void onError(DWResponse response) {
                Log.d("HivEventAdapter", "[requestForTaoke]分佣失败");
            }
        });
    }

    private static void sendTaokeRequest(Item item, VideoFeed videoFeed) {
        // 通知分佣系统
        DWRequest request = new DWRequest();
        request.apiName = "mtop.uzjump.taoke.item.check";
        request.apiVersion = "1.0";
        // A fresh DWRequest may have no map yet, so one is created before the puts below.
        if (request.paramMap == null) {
            request.paramMap = new HashMap<>();
        }

        // Ids are turned into strings by concatenating with an empty string.
        request.paramMap.put("itemId", item.itemId + "");
        request.paramMap.put("accountId", videoFeed.mUserId + "");
        request.paramMap.put("utdid", UTDevice.getUtdid(Globals.getApplication()));
        request.paramMap.put("platform", "phone");

        // contentId is included only when the feed id is non-empty.
        if (!StringUtil.isEmpty(videoFeed.mFId)) {
            request.paramMap.put("contentId", videoFeed.mFId);
        }
        // The request is sent only when sourceType, bizType and sourceId are all non-empty;
        // otherwise the method returns without sending anything.
        if (!StringUtil.isEmpty(item.sourceType) && !StringUtil.isEmpty(item.bizType) && !StringUtil.isEmpty(item.sourceId)) {

            request.paramMap.put("sourceType", item.sourceType);
            request.paramMap.put("bizType", item.bizType);
            request.paramMap.put("sourceId", item.sourceId);

            Map<String, Object> extInfos = new HashMap<>();
            if (!TextUtils.isEmpty(videoFeed.mRealSourcePageName))
                extInfos.put("sourcePageName", videoFeed.mRealSourcePageName);
            // extInfos is added as a JSON string, for example {"sourcePageName":"..."}, only when
            // the real source page name is present.
            if (extInfos.size() > 0) {
                request.paramMap.put("extInfos", JSON.toJSONString(extInfos));
            }


            DWNetworkAdapter dwNetworkAdapter = new DWNetworkAdapter();
            // The result is only logged under the HivEventAdapter tag and is never passed back to
            // the caller.
            dwNetworkAdapter.sendRequest(new IDWNetworkListener() {
                @Override
                public void onSuccess(DWResponse response) {
                    Log.d("HivEventAdapter", "[requestForTaoke]分佣成功");
                }

                @Override
                public void onError(DWResponse response) {
                    Log.d("HivEventAdapter", "[requestForTaoke]分佣失败");
                }
            }, request);

        }

    }
}
