/*
 * Turns a raw feed JSON object, together with VideoAttrs, into a flat JSONObject whose keys are
 * named like VideoFeed fields. It reads five sections in turn (feed, counts, account, first tile
 * and share), and a section that is absent is skipped. Extra values go into a nested mExtendParam
 * object and tracking values into mUTParam. An exception is logged and does not propagate: the
 * caller gets null if it happens before the result exists, or a partly filled result if it happens
 * after.
 */
package com.taobao.android.interactive.timeline.recommend.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.interactive.timeline.attrs.VideoAttrs;
import com.taobao.android.interactive.timeline.recommend.util.FeedHelper;
import com.taobao.avplayer.utils.DWLogUtils;

import java.util.HashMap;
import java.util.Iterator;

public class ModelUtils {
    public static JSONObject parseVideoFeed(JSONObject data, VideoAttrs attr) {
        JSONObject result = null;
        try {
            // All five lookups run before any null check. A null data object, a missing feed or
            // newTiles, or an empty newTiles array throws here, and the method returns null.
            JSONObject feedJson = data.getJSONObject("feed");
            JSONObject accountJson = data.getJSONObject("account");
            JSONObject feedCount = feedJson.getJSONObject("feedCount");
            JSONArray newTiles = feedJson.getJSONArray("newTiles");
            JSONObject newTile = newTiles.getJSONObject(0);
            JSONObject shareJson = data.getJSONObject("share");
            result = new JSONObject();
            JSONObject externalParam = new JSONObject();
            // Tracking pairs are merged in order, so a later key overwrites an earlier one.
            // attr.UTParams is merged last and therefore wins over values such as feed_id or scm.
            JSONObject UTParam = new JSONObject();
            //feedJson
            if (feedJson != null) {
                String id = feedJson.getString("id");
                result.put("mFId", id);
                result.put("mVPrasiseState", feedJson.getString("isFeedFavoured"));
                result.put("mVPublishTime", feedJson.getString("timestamp"));
                result.put("mFContent", feedJson.getJSONObject("oceanRichTextInfo"));
                externalParam.put("detailUrl", feedJson.getString("detailUrl"));
                UTParam.put("feed_id", id);
                UTParam.put("feed_type", feedJson.getString("feedType"));
                UTParam.put("scm", feedJson.getString("scm"));
                if (feedJson.getJSONObject("utArgs") != null) {
                    // utArgs is merged after feed_id, feed_type and scm, so any of its entries
                    // with those names replaces them.
                    UTParam.putAll(FeedHelper.getUTArgsMap(feedJson.getJSONObject("utArgs")));
                }
            }

            //feedCount
            if (feedCount != null) {
                // getLongValue yields 0 for a missing count, while the play count stays as the
                // server's string.
                result.put("mVPraiseCount", feedCount.getLongValue("feedFavourCount"));
                result.put("mVCommentCount", feedCount.getLongValue("commentCount"));
                result.put("mVPlayCount", feedCount.getString("readCountStr"));
            }

            //accountJson
            if (accountJson != null) {
                // A missing account id becomes 0, so account_id is sent as "0".
                long id = accountJson.getLongValue("id");
                result.put("mUserId", id);
                result.put("mUserType",accountJson.getIntValue("accountType"));
                result.put("mAccountFollowed", accountJson.getBooleanValue("followed"));
                result.put("mVPublisherLogoUrl", accountJson.getString("logoUrl"));
                result.put("mVPublisherNick", accountJson.getString("accountNick"));
                externalParam.put("accountUrl", accountJson.getString("redirectTargetUrl"));
                externalParam.put("isRecommend", accountJson.getString("isRecommend"));
                UTParam.put("account_id", id + "");
            }

            // Every parsed feed gets this fixed biz code, which VideoListAdapter sends as "page"
            // in exposure events.
            result.put("mBizCode", "WEITAO");

            //newTile
            if (newTile != null) {
                String interactiveId = newTile.getString("interactiveVideoId");
                result.put("mInteractiveId", interactiveId);
                UTParam.put("interactId", interactiveId);
                result.put("mVId", newTile.getString("videoId"));
                result.put("mCoverUrl", newTile.getString("path"));
                // The video URL comes from attr.src, not from the tile, so it is the caller's
                // source for every feed parsed with these attrs.
                result.put("mVUrl", attr.src);
                // getIntValue yields 0 for a missing height or width.
                result.put("mVHeight", newTile.getIntValue("videoHeight"));
                result.put("mVWidth", newTile.getIntValue("videoWidth"));
                result.put("mVideoSource", newTile.getString("videoSource"));
            }

            //shareJson
            if (shareJson != null) {
                externalParam.put("shareUrl", shareJson.getString("shareUrl"));
                externalParam.put("shareTitle", shareJson.getString("shareTitle"));
                externalParam.put("shareCover", shareJson.getString("shareCover"));
            }

            // If attr.UTParams is null, getUTParams throws. The result then keeps its top-level
            // fields but has no mExtendParam or mUTParam.
            UTParam.putAll(getUTParams(attr.UTParams) );


            // The nested objects are added last, so any earlier exception leaves both of them out
            // of the result.
            result.put("mExtendParam", externalParam);
            result.put("mUTParam", UTParam);

        } catch (Exception e) {
            DWLogUtils.d("[VideoListViewController]parseVideoFeed >>> " + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Copies every entry as a String. A value of another type is converted to its text form.
     */
    private static HashMap<String, String> getUTParams(JSONObject UTParams){
        HashMap<String, String> maps = new HashMap<>();
        Iterator iterator = UTParams.keySet().iterator();
        while (iterator.hasNext()) {
            String key = String.valueOf(iterator.next());
            maps.put(key, UTParams.getString(key));
        }
        return maps;
    }
}
