/*
 * Holds per-page state for the short-video screen. initParam copies the query parameters of the
 * launching Intent's data URI into the public fields, and getActivityParams goes the other way,
 * building a page URL from a video id, its arguments and several of those fields. It also records
 * which taowa entries were selected, keyed by a "totalIndex:taowaVideoIndex" string, and onDestroy
 * passes teardown on to the guide manager when one has been set. Fields keep their defaults until
 * initParam runs with an Intent that has data.
 */
package com.taobao.android.interactive.shortvideo.model;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.taobao.android.interactive.shortvideo.guide.ShortVideoGuideManager;
import com.taobao.android.interactive.shortvideo.ui.ShortVideoView;
import com.taobao.android.interactive_sdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShortVideoActivityInfo {
    /**
     * The %d is filled with the video id; because the template already has a query, appendParam
     * adds every other parameter with "&".
     */
    public static final String PARAM_SHORT_VIDEO_URL = "https://market.m.taobao.com/apps/market/shortvideo/index.html?wh_weex=true&id=%d";
    public static final String PARAM_SHORT_VIDEO_ID = "id";
    public static final String PARAM_SHORT_VIDEO_TYPE = "type";
    public static final String PARAM_SHORT_VIDEO_BIZ_PARAMS = "bizParameters";
    public static final String PARAM_SHORT_VIDEO_SOURCE = "source";
    public static final String PARAM_SHORT_VIDEO_BUSINESS_SPM = "business_spm";
    public static final String PARAM_SHORT_VIDEO_PLAY_URL = "videoUrl";
    public static final String PARAM_SHORT_VIDEO_INTERACTIVE_ID = "interactiveId";
    public static final String PARAM_SHORT_VIDEO_CONTENT_ID = "contentId";
    public static final String PARAM_SHORT_VIDEO_ACCOUNT_ID = "accountId";
    public static final String PARAM_SHORT_VIDEO_HEIGHT = "height";
    public static final String PARAM_SHORT_VIDEO_WIDTH = "width";
    public static final String PARAM_SHORT_VIDEO_NAVBAR_STYTLE = "wx_navbar_transparent";
    public static final String PARAM_SHORT_VIDEO_SPM = "spm";
    public static final String PARAM_SHORT_VIDEO_PLAY_ID = "playId";
    public static final String PARAM_SHORT_VIDEO_SOURCE_ID = "sourceId";
    /**
     * PARAM_SHARE_VIDEO_SCENE and PARAM_SHORT_VIDEO_SCENE are the same key, "scene".
     */
    public static final String PARAM_SHARE_VIDEO_SCENE = "scene";
    public static final String PARAM_SHORT_VIDEO_SCENE = "scene";
    public static final String PARAM_SHORT_VIDEO_TOKEN = "token";
    public static final String PARAM_SHORT_VIDEO_TPP_PARAMETER = "tppParameters";
    public static final String PARAM_SHORT_VIDEO_BIZ_TYPE = "bizType";
    public static final String PARAM_SHORT_VIDEO_SOURCE_TYPE = "sourceType";
    public static final String PARAM_SHORT_VIDEO_TRACK_INFO = "trackInfo";
    public static final String PARAM_SHORT_VIDEO_PLAY_TYPE = "playType";
    public static final String PARAM_SHORT_VIDEO_HIDE_ACCOUNTINFO = "hideAccountInfo";
    public static final String PARAM_SHORT_VIDEO_DETAIL_PARAMETERS = "detailParameters";
    public static final String PARAM_SHORT_VIDEO_HIDE_HEAD_ICON = "hideHeadIcon";
    public static final String PARAM_SHORT_VIDEO_SOURCE_PAGE_NAME = "sourcePageName";
    public static final String PARAM_SHORT_VIDEO_HIDE_DANMAKU_INFO = "hideDanmakuInfo";
    public static final String PARAM_SHORT_VIDEO_MINI_APP_ID = "miniAppId";
    public static final String PARAM_SHORT_VIDEO_TOPIC_ID = "topicId";


    public String mType;
    public String mBizParameters;
    public String mTppParameters;
    public String mSource;
    public String mBizType;
    public String mSourceType;
    public String mTrackInfo;
    public ShareData mShareData;
    public String mPlayType;
    public boolean mHideAccountInfo = false;
    public boolean mWXMode = false;
    public String mBusinessSpm;
    public String mPlayId="";
    public String mSpm;
    public String mSourceId;
    public FragmentManager mFragmentManager;
    public String mInitUrl;
    public boolean mIsShare;
    public static final String SCENE_SHARE = "share";
    public String mScene ="";
    public ShortVideoGuideManager mShortVideoGuideManager;
    public String mHideHeadIcon ="";
    public String mFirstVideoToken = "";
    public String mFirstVideoUrl = "";
    public String mDetailParameters;
    public boolean mPlayTypeValid;
    /**
     * Keys come from getTaowaVideoKey; markSelectedTaowa stores only true, so a missing key means
     * not selected. The initial capacity is 64.
     */
    public Map<String, Boolean> selectedTaowaMap = new HashMap<>(64);
    public String mSourcePageName;
    /**
     * 0 stands for no topic; initParam leaves non-numeric input at 0.
     */
    public long mTopicId = 0;
    public String mHideDanmakuInfo = "";
    public String mMiniAppId = "";
    public ShortVideoView.VideoNodeInTreeInfo mVideoNodeInTreeInfo;
    public ShortVideoView.VideoChild mRootVideoChild;


    /**
     * appendParam drops null values, so a field left null adds no key, while an empty string still
     * adds "key=". Numbers and booleans go through toString, so height 1280 gives "&height=1280"
     * and mHideAccountInfo false gives "&hideAccountInfo=false". The business_spm, navbar and
     * scene values are fixed constants and do not depend on any field.
     */
    public String getActivityParams(long id,String url,long interactiveId,long contentId,long accountId,int height,int width,long topicId) {
        StringBuilder builder = new StringBuilder(String.format(PARAM_SHORT_VIDEO_URL, id));
        // append() type
        builder = appendParam(builder, PARAM_SHORT_VIDEO_TYPE, mType);
        // append() biz_params
        builder = appendParam(builder, PARAM_SHORT_VIDEO_BIZ_PARAMS, mBizParameters);
        //append() tpParams
        builder = appendParam(builder, PARAM_SHORT_VIDEO_TPP_PARAMETER, mTppParameters);
        //append() hideAccountInfo
        builder = appendParam(builder, PARAM_SHORT_VIDEO_HIDE_ACCOUNTINFO, mHideAccountInfo);
        // append()source
        builder = appendParam(builder, PARAM_SHORT_VIDEO_SOURCE, mSource);
        // append() spm
        builder = appendParam(builder, PARAM_SHORT_VIDEO_BUSINESS_SPM, "a211iz.10677170");
        // append() url
        builder = appendParam(builder, PARAM_SHORT_VIDEO_PLAY_URL, url);
        // append() interactiveId
        builder = appendParam(builder, PARAM_SHORT_VIDEO_INTERACTIVE_ID, interactiveId);
        // append() content id
        builder = appendParam(builder, PARAM_SHORT_VIDEO_CONTENT_ID, contentId);
        // append() account id
        builder = appendParam(builder, PARAM_SHORT_VIDEO_ACCOUNT_ID, accountId);
        // append() height
        builder = appendParam(builder, PARAM_SHORT_VIDEO_HEIGHT, height);
        // append() width
        builder = appendParam(builder, PARAM_SHORT_VIDEO_WIDTH, width);
        // append()navbar style
        builder = appendParam(builder, PARAM_SHORT_VIDEO_NAVBAR_STYTLE, "true");
        //append() play type
        builder = appendParam(builder, PARAM_SHORT_VIDEO_PLAY_TYPE, mPlayType);
        //append() spm
        builder = appendParam(builder, PARAM_SHORT_VIDEO_SPM, mSpm);
        //append() scene
        builder = appendParam(builder, PARAM_SHORT_VIDEO_SCENE , SCENE_SHARE);

        // A topicId of 0 or below adds no topicId key at all. The value comes from the argument,
        // not from mTopicId.
        if (topicId > 0){
            builder = appendParam(builder,PARAM_SHORT_VIDEO_TOPIC_ID,topicId);
        }

        //append() source page name
        builder = appendParam(builder, PARAM_SHORT_VIDEO_SOURCE_PAGE_NAME, mSourcePageName);
        //append() detail parameters
        builder = appendParam(builder, PARAM_SHORT_VIDEO_DETAIL_PARAMETERS, mDetailParameters);
        //append() hide danmaku info
        builder = appendParam(builder, PARAM_SHORT_VIDEO_HIDE_DANMAKU_INFO, mHideDanmakuInfo);
        //append() head icon
        builder = appendParam(builder, PARAM_SHORT_VIDEO_HIDE_HEAD_ICON, mHideHeadIcon);
        //append() miniAppId
        builder = appendParam(builder, PARAM_SHORT_VIDEO_MINI_APP_ID, mMiniAppId);

        return builder.toString();
    }

    /**
     * Does nothing when the Intent or its data URI is null, and every field keeps its value.
     * getQueryParameter returns the decoded value, or null when the key is missing, so an absent
     * key replaces defaults such as mScene's "" with null.
     */
    public void initParam(Intent intent){
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            mInitUrl = uri.toString();

            mType = uri.getQueryParameter(PARAM_SHORT_VIDEO_TYPE);
            mBizParameters = uri.getQueryParameter(PARAM_SHORT_VIDEO_BIZ_PARAMS);
            mTppParameters = uri.getQueryParameter(PARAM_SHORT_VIDEO_TPP_PARAMETER);
            // A missing key gives false, as do "false" and "0" in any case; any other value gives
            // true.
            mHideAccountInfo = uri
                .getBooleanQueryParameter(PARAM_SHORT_VIDEO_HIDE_ACCOUNTINFO, false);
            mSource = uri.getQueryParameter(PARAM_SHORT_VIDEO_SOURCE);
            mBusinessSpm = uri
                .getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_BUSINESS_SPM);
            mSpm = uri
                .getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_SPM);
            mSourceId = uri.getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_SOURCE_ID);
            mBizType = uri.getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_BIZ_TYPE);
            mSourceType =uri.getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_SOURCE_TYPE);

            mTrackInfo = uri.getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_TRACK_INFO);
            mPlayType = uri.getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_PLAY_TYPE);

            //分享参数判断
            mIsShare = isShare(uri);

            //当前是否分享场景
            mScene = uri.getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_SCENE);

            //判断视频头像是否是隐藏的
            mHideHeadIcon = uri.getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_HIDE_HEAD_ICON);

            //初始视频的Token
            mFirstVideoToken = uri.getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_TOKEN);
            // Read from "videoUrl", the key that getActivityParams fills with its url argument.
            mFirstVideoUrl = uri.getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_PLAY_URL);

            mDetailParameters = uri.getQueryParameter(PARAM_SHORT_VIDEO_DETAIL_PARAMETERS);
            mHideDanmakuInfo = uri.getQueryParameter(PARAM_SHORT_VIDEO_HIDE_DANMAKU_INFO);
            mMiniAppId = uri.getQueryParameter(PARAM_SHORT_VIDEO_MINI_APP_ID);

            String topicIdStr = uri.getQueryParameter(PARAM_SHORT_VIDEO_TOPIC_ID);
            try {
                // Only all-digit strings are parsed, so "-5" or "12a" give 0. A digit run too long
                // for a long, such as 20 nines, throws NumberFormatException, which is caught and
                // leaves mTopicId at its earlier value.
                mTopicId = !StringUtil.isEmpty(topicIdStr) && TextUtils.isDigitsOnly(topicIdStr)
                    ? Long.parseLong(topicIdStr)
                    : 0L;
            } catch (NumberFormatException e) {
            }

            mSourcePageName = uri.getQueryParameter(ShortVideoActivityInfo.PARAM_SHORT_VIDEO_SOURCE_PAGE_NAME);

        }
    }

    /**
     * Matches on parameter names, not values, and the match is case-sensitive: "shareFrom" or
     * "isshare" give true, while "Share" does not. A URI with no query gives false.
     */
    private  boolean isShare(Uri uri){
        Set<String> keySet = uri.getQueryParameterNames();
        boolean isShare = false;
        for (String key : keySet){
            // The check runs at the top of the loop, so the loop ends on the iteration after a
            // match is found.
            if (isShare){
                break;
            }
            if (key.contains(ShortVideoActivityInfo.SCENE_SHARE)){
                isShare = true;
            }
        }
        return isShare;
    }

    /**
     * Mutates and returns the same builder. A null value is skipped. The value goes in through
     * toString() and is URL encoded.
     */
    private StringBuilder appendParam(StringBuilder originalUrl, String key, Object value) {
        if (value != null) {
            // For example, key "type" with value "a b" appends "&type=a%20b"; Uri.encode also
            // escapes '&' and '=', so a value cannot add extra parameters.
            originalUrl.append("&" + key + "=" + Uri.encode(value.toString()));
        }
        return originalUrl;
    }

    /**
     * Returns false for any pair never marked. Entry (2, 0) is looked up under key "2:0".
     */
    public boolean getTaowaVideoSelectedOrNot(int totalIndex, int taowaVideoIndex) {
        String key = getTaowaVideoKey(totalIndex, taowaVideoIndex);
        if (this.selectedTaowaMap.containsKey(key)) {
            return this.selectedTaowaMap.get(getTaowaVideoKey(totalIndex, taowaVideoIndex));
        }
        return false;
    }

    /**
     * The colon keeps pairs apart: (1, 12) gives "1:12" and (11, 2) gives "11:2", where plain
     * concatenation would give "112" for both.
     */
    private static String getTaowaVideoKey(int totalIndex, int taowaVideoIndex) {
        return totalIndex + ":" + taowaVideoIndex;
    }

    /**
     * Marking the same pair again leaves the map unchanged. Nothing in this class ever removes a
     * mark.
     */
    public void markSelectedTaowa(int totalIndex, int taowaVideoIndex) {
        String key = getTaowaVideoKey(totalIndex, taowaVideoIndex);
        this.selectedTaowaMap.put(key, true);
    }

    public void onDestroy() {
        // The guide manager is a public field that is set from outside, so it may still be null at
        // teardown.
        if (mShortVideoGuideManager != null) {
            mShortVideoGuideManager.onDestroy();
        }
    }

}
