/*
 * Picks and replays the live stream shown in a VideoFrame, reacting to player errors and to three
 * pushed message types. Play URLs come from the quality list, with an artp URL preferred when
 * config allows and the flv URL as the fallback. artpPlayUrl doubles as a mode flag: while it is
 * non-null, getPlayUrl2 returns flv and silent quality switches are skipped. getPlayUrl2 records
 * mVideoInfo and mQualityIndex, and the artp fallback, the H264 message and silent switching all
 * replay from those. The constructor registers the status listener and message listener, and
 * destroy unregisters the message listener and releases the URL request.
 */
package com.taobao.taolive.room.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.room.business.liveurl.LiveUrlGetBusiness;
import com.taobao.taolive.room.business.liveurl.LiveUrlGetResponse;
import com.taobao.taolive.room.business.liveurl.LiveUrlGetResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.QualitySelectItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveSystemMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Filters engine messages down to types 1024, 1026 and 1017 and receives player callbacks through
 * mStatusImpl, so one instance serves one room view.
 */
public class TBLiveH265Handler implements TBMessageProvider.IMessageListener {

    private static final String TAG = TBLiveH265Handler.class.getSimpleName();
    private static final int MAX_RETRY_TIME = 3;
    /**
     * mCurRefetchNum is only ever incremented, so a handler instance refetches the URL list at
     * most this many times over its life.
     */
    private static final int MAX_REFETCH_NUM = 1;
    private Activity mActivity;
    private LiveUrlGetBusiness mLiveUrlBusiness;
    private int mCurRefetchNum = 0;
    /**
     * 当前视频清晰度
     */
    private int mQualityIndex = 0;

    /**
     * 当前视频信息
     */
    private VideoInfo mVideoInfo;

    /**
     * 当前使用的artp播放地址
     * 非artp播放时为null
     */
    public String artpPlayUrl = null;
    /**
     * 直播间是否是回放
     */
    private boolean mIsTimeShift;
    public VideoFrame mVideoFrame;

    /**
     * mStatusImpl is a field initializer, which Java runs before this body, so it is already
     * non-null when handed to the frame here.
     */
    public TBLiveH265Handler(VideoFrame videoFrame, Activity activity, boolean isTimeShift) {
        mActivity = activity;
        mIsTimeShift = isTimeShift;
        mVideoFrame = videoFrame;
        mVideoFrame.setOnVideoStatusListener(mStatusImpl);
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {
                //切换到H264、切换到下一场、静默切换清晰度的消息
                return msgType == 1024 ||
                        msgType == 1026 ||
                        msgType == 1017;
            }
        });
    }

    /**
     * 设置当前是否为回放
     *
     * @param isTimeShift 是否时回放，true是回放，false是直播
     */
    public void setTimeShift(boolean isTimeShift) {
        mIsTimeShift = isTimeShift;
    }

    /**
     * 获取视频的清晰度列表
     *
     * @param videoInfo
     * @return
     */
    private static ArrayList<QualitySelectItem> getLiveUrlList(VideoInfo videoInfo) {
        // On TBTV the tbtv list wins whenever it is non-null, even if it is empty; otherwise the
        // plain liveUrlList is used, and it may itself be null.
        if (TBLiveGlobals.isTBTV() && videoInfo.tbtvLiveDO != null && videoInfo.tbtvLiveDO.liveUrlList != null) {
            return videoInfo.tbtvLiveDO.liveUrlList;
        } else {
            return videoInfo.liveUrlList;
        }
    }

    /**
     * 返回页面进入时默认选择的清晰度下标
     *
     * @param videoInfo
     * @param isTimeShift 是否是回放
     * @return -1表示找不到对应的清晰度
     */
    public int startSmoothSwitchTimer(VideoInfo videoInfo, boolean isTimeShift) {
        // Yields the same index as getDefalutQualityIndex for a non-null videoInfo and -1 for
        // null.
        if (videoInfo != null) {
            return getDefalutQualityIndex(videoInfo);
        } else {
            return -1;
        }
    }

    /***
     * 默认清晰度下标
     * @param videoInfo
     * @return -1表示找不到对应的清晰度
     */
    public static int getDefalutQualityIndex(VideoInfo videoInfo) {
        if (videoInfo != null) {
            ArrayList<QualitySelectItem> liveUrlList = getLiveUrlList(videoInfo);
            return getDefalutQualityIndex(liveUrlList);
        }
        return -1;
    }

    /**
     * 获取直播间详情中指定的播放地址
     *
     * @param jsonObject jsonObject
     * @return 默认清晰度的flv地址，没有清晰度列表时返回liveUrl
     */
    public static String getDirectPlayUrl(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        // Each array element is re-parsed from its string form into a QualitySelectItem; a missing
        // array counts as length zero, so the loop is skipped.
        JSONArray jsonArray = jsonObject.getJSONArray("liveUrlList");
        ArrayList<QualitySelectItem> qualitySelectItemList = new ArrayList();
        int len = jsonArray != null ? jsonArray.size() : 0;
        for (int i = 0; i < len; ++i) {
            QualitySelectItem qualitySelectItem = JSONObject.parseObject(jsonArray.getString(i), QualitySelectItem.class);
            qualitySelectItemList.add(qualitySelectItem);
        }
        // With three entries the index is 1 and the second entry's flvUrl is returned; with an
        // empty or missing list the index is -1 and the top-level liveUrl value is used.
        int index = getDefalutQualityIndex(qualitySelectItemList);

        if (index >= 0) {
            return qualitySelectItemList.get(index).flvUrl;
        } else {
            Object liveUrl = jsonObject.get("liveUrl");
            return liveUrl != null ? (String) liveUrl : null;
        }
    }


    /**
     * Null or empty gives -1, a single entry gives 0, and two or more always give 1, meaning the
     * second entry in list order.
     */
    public static int getDefalutQualityIndex(ArrayList<QualitySelectItem> qualitySelectItemArrayList) {
        if (qualitySelectItemArrayList == null || qualitySelectItemArrayList.size() <= 0) {
            return -1;
        }
        if (qualitySelectItemArrayList.size() == 1) {
            return 0;
        }

        if (qualitySelectItemArrayList.size() >= 2) {
            return 1;
        }
        return -1;
    }


    /**
     * Only onError adds behaviour, routing every player error into handlePlayError; onInfo and
     * onCompletion defer to the base class.
     */
    private VideoStatusImpl mStatusImpl = new VideoStatusImpl() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            return handlePlayError(iMediaPlayer, what, extra);
        }

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, long what, long extra, Object extraObject) {
            return super.onInfo(iMediaPlayer, what, extra, extraObject);
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            super.onCompletion(iMediaPlayer);
        }

    };

    /**
     * artp播放出错时调用，改用flv地址重新播放
     *
     * @param what 错误码
     * @return 总是返回true
     */
    public boolean handleArtpPlayError(int what) {
        // artpPlayUrl is still set when this runs, so getPlayUrl2 takes its flv branch for the
        // recorded quality. Clearing it afterwards lets a later getPlayUrl2 call choose artp
        // again.
        String url = getPlayUrl2(mVideoInfo, mQualityIndex);
        mVideoFrame.playStreamUrl(url, false, TBLiveGlobals.isTBTV());
        artpPlayUrl = null;
        return true;
    }

    /**
     * 处理播放错误
     *
     * @param iMediaPlayer
     * @param what
     * @param extra
     * @return
     */
    public boolean handlePlayError(IMediaPlayer iMediaPlayer, int what, int extra) {

        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "handlePlayError" + "  what = " + what + " extra = " + extra);

        // While an artp stream is active, errors switch playback to flv. The result is false when
        // what equals -10610 and true for every other code.
        if (!TextUtils.isEmpty(artpPlayUrl)) {
            handleArtpPlayError(what);
            return -10610 != what;
        }
        // The tracking event reads the global VideoInfo, not mVideoInfo, and is sent only when
        // that info has a broadcaster.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {

            Map<String, String> params = new HashMap<>();
            params.put("feedId", videoInfo.liveId);
            params.put("feed_id", videoInfo.liveId);
            params.put("account_id", videoInfo.broadCaster.accountId);
            params.put("livestatus", videoInfo.status + "");
            params.put("errorCode", what + "");
            TrackUtils.trackBtnWithExtras("PlayError", params);
        }
        // A -403 error triggers one URL refetch per handler; with or without the refetch, this
        // path and all others below return false.
        if (what == -403) {
            if (mCurRefetchNum < MAX_REFETCH_NUM) {
                mCurRefetchNum++;
                refetchUrl();
            }
            return false;
        }
        return false;
    }

    /**
     * 切流失败之后, 重新请求url
     */
    private void refetchUrl() {

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        // The request object is created lazily on the first refetch and reused, and its listener
        // captures this handler, which is why destroy releases it.
        if (mLiveUrlBusiness == null) {
            mLiveUrlBusiness = new LiveUrlGetBusiness(new INetworkListener() {
                @Override
                public void onSuccess(int requestType, NetResponse response, NetBaseOutDo data, Object retData) {
                    if (data instanceof LiveUrlGetResponse) {
                        LiveUrlGetResponseData datas = ((LiveUrlGetResponse) data).getData();
                        if (datas != null && datas.result != null
                                && datas.result.size() > 0) {
                            // The response replaces the global liveUrlList. Clearing artpPlayUrl
                            // lets getPlayUrl2 choose artp again, and the stream restarts at the
                            // default quality index.
                            TBLiveGlobals.getVideoInfo().liveUrlList = datas.result;
                            artpPlayUrl = null;
                            String url = getPlayUrl2(TBLiveGlobals.getVideoInfo(), getDefalutQualityIndex(TBLiveGlobals.getVideoInfo()));
                            mVideoFrame.playStreamUrl(url, TaoLiveConfig.checkIfUseArtp(), TBLiveGlobals.isTBTV());
                        }
                    }
                }

                @Override
                public void onError(int requestType, NetResponse response, Object retData) {

                }

                @Override
                public void onSystemError(int requestType, NetResponse response, Object retData) {
                    onError(requestType, response, retData);
                }
            });
        }
        mLiveUrlBusiness.getUrl(videoInfo.liveId);
    }

    private boolean checkIfUseArtp() {
        return TaoLiveConfig.checkIfUseArtp();
    }

    /**
     * 获取当前url，第一选择是artp
     *
     * @param videoInfo
     * @param index     清晰度选择
     * @return
     */
    public String getPlayUrl2(VideoInfo videoInfo, int index) {
        // An absent or empty liveUrlList returns null before anything is recorded, so the previous
        // mVideoInfo and mQualityIndex stay in effect.
        if ((videoInfo == null || videoInfo.liveUrlList == null || videoInfo.liveUrlList.size() == 0)) {
            return null;
        }
        mVideoInfo = videoInfo;
        mQualityIndex = index;
        if (index >= 0) {
            ArrayList<QualitySelectItem> items = getLiveUrlList(videoInfo);
            if (items != null) {
                // artp is returned only when no artp URL is set yet. Example: with config on and
                // an artpUrl present, the first call returns and stores the artp URL, and a second
                // call at the same index returns flvUrl.
                if (artpPlayUrl == null && checkIfUseArtp()
                        && items.get(index).artpUrl != null) {
                    artpPlayUrl = items.get(index).artpUrl;
                    return artpPlayUrl;
                } else {
                    //使用flv作为降级兜底
                    return items.get(index).flvUrl;
                }
            }
        }
        // A negative index, such as -1 from getDefalutQualityIndex, falls through to the single
        // liveUrl.
        return videoInfo.liveUrl;
    }


    /**
     * 获取指定清晰度序号对应的清晰度名称
     *
     * @param videoInfo
     * @param newQualityIndex
     * @return
     */
    public String getVideoDefinition(VideoInfo videoInfo, int newQualityIndex) {
        // Returns null when the list is null or the index is outside 0 to size-1; otherwise it
        // returns the item's display name.
        ArrayList<QualitySelectItem> qualitySelectItemArrayList = getLiveUrlList(videoInfo);
        String videoDefinition = null;
        if (qualitySelectItemArrayList != null
                && newQualityIndex >= 0
                && newQualityIndex < qualitySelectItemArrayList.size()) {
            videoDefinition = qualitySelectItemArrayList.get(newQualityIndex).name;
        }
        return videoDefinition;
    }

    /**
     * Besides unregistering this listener, it clears the app lifecycle listener on the shared
     * VideoViewManager.
     */
    public void destroy() {
        VideoViewManager.getInstance().setAppLifecyclerListener(null);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);

        if (mLiveUrlBusiness != null) {
            mLiveUrlBusiness.destroy();
        }
    }

    @Override
    public void onMessageReceived(int msgCode, Object msgObject) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onMessageReceived" + "----- msgType = " + msgCode);
        // Null payloads are dropped for all three message types before any cast.
        if (msgObject == null) {
            return;
        }
        if (msgCode == 1024) {
            LiveSystemMessage message = (LiveSystemMessage) msgObject;
            if ("useH264".equals(message.type)) {
                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "useH264");
                if (mIsTimeShift) {
                    return;
                }
                // Clearing the flag right after the call leaves the handler out of artp mode, so
                // later 1017 silent switches are no longer blocked. Time-shift rooms ignore this
                // message.
                artpPlayUrl = "DEFAULT";
                //artpPlayUrl非空时getPlayUrl2返回flv地址
                String url = getPlayUrl2(mVideoInfo, mQualityIndex);
                artpPlayUrl = null;
                mVideoFrame.playStreamUrl(url, false, TBLiveGlobals.isTBTV(), -1, false);
            }
        } else if (msgCode == 1026) {

            // For 1026 the payload is a JSON string; a non-empty url field opens that page and
            // finishes the current activity, and malformed JSON is only printed.
            String content = (String) msgObject;

            try {
                org.json.JSONObject object = new org.json.JSONObject(content);
                String url = object.optString("url");

                if (!TextUtils.isEmpty(url)) {
                    NavUtils.nav(mActivity, url);
                    mActivity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgCode == 1017) {
            LiveSystemMessage systemMessage = (LiveSystemMessage) msgObject;
            if (systemMessage == null) {
                return;
            }

            if (mIsTimeShift) {
                return;
            }
            if (artpPlayUrl != null) {
                //artp模式下，不进行切换
                return;
            }
            // A silent switch needs a frame, live mode, no artp stream and the current user inside
            // the message's range.
            if (mVideoFrame != null && isInSwitchRange(systemMessage)) {
                String playerQuality = systemMessage.playerQuality;
                changeQualitySilently(playerQuality);
            }
        }
    }

    /**
     * 判断是否在uid的切流范围之内
     *
     * @param systemMessage
     * @return
     */
    private boolean isInSwitchRange(LiveSystemMessage systemMessage) {
        if (systemMessage == null) {
            return false;
        }
        // low and high must be non-empty and digits only, so negative bounds are rejected before
        // parsing.
        if (TextUtils.isEmpty(systemMessage.low) || TextUtils.isEmpty(systemMessage.high) || !TextUtils.isDigitsOnly(systemMessage.low) || !TextUtils.isDigitsOnly(systemMessage.high)) {
            //如果low或者high不是有效的，不在切流范围之内
            return false;
        }
        if (TLiveAdapter.getInstance().getLoginAdapter() == null) {
            //如果没有登录适配器，不在切流范围之内
            return false;
        }
        //取得当前用户的用户id
        String currentUserId = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return false;
        }
        try {
            // Only the last two characters of the user id are compared. Example: id 123457 with
            // low 0 and high 49 gives 57, so false; with high 60 it is true. A one-character id is
            // used whole, and a non-numeric tail throws and is swallowed, giving false.
            int low = Integer.valueOf(systemMessage.low);
            int high = Integer.valueOf(systemMessage.high);
            final int length = currentUserId.length();
            if (length >= 2) {
                currentUserId = currentUserId.substring(length - 2, length);
            }
            int value = Integer.valueOf(currentUserId);
            if (low <= value && value <= high) {//判断当前用户id的最后两位数字是否在指定范围内
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 静默切换清晰度，不初始化页面中其他元素。
     *
     * @param playerQuality
     */
    private void changeQualitySilently(String playerQuality) {
        // The same playerQuality is parsed again as the quality argument, and the trailing true
        // marks a silent switch; an empty URL leaves playback untouched.
        String videoDefinition = getChangeQualitySilentlyUrl(playerQuality);
        if (!TextUtils.isEmpty(videoDefinition)) {
            mVideoFrame.playStreamUrl(videoDefinition, false, TBLiveGlobals.isTBTV(), StringUtil.parserTypeInt(playerQuality), true);
        }
    }

    private String getChangeQualitySilentlyUrl(String playerQuality) {
        if (TextUtils.isEmpty(playerQuality) || mVideoInfo == null) {
            return null;
        }
        // playerQuality is read as an index into the quality list. An out-of-range index returns
        // null and leaves mQualityIndex and the shown definition unchanged.
        int newQualityIndex = StringUtil.parserTypeInt(playerQuality);
        String videoDefinition = null;
        ArrayList<QualitySelectItem> qualitySelectItemArrayList = getLiveUrlList(mVideoInfo);
        if (qualitySelectItemArrayList != null
                && newQualityIndex >= 0
                && newQualityIndex < qualitySelectItemArrayList.size()) {
            mQualityIndex = newQualityIndex;
            // artpPlayUrl is null on this path, so when config allows and the item has an artpUrl,
            // this returns the artp URL and re-enters artp mode.
            videoDefinition = getPlayUrl2(mVideoInfo, mQualityIndex);
            //更新当前展示的清晰度名称
            mVideoFrame.setVideoDefinition(getVideoDefinition(mVideoInfo, mQualityIndex));
        }
        return videoDefinition;
    }

}
