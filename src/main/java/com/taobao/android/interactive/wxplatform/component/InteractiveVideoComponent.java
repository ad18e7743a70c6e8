/*
 * A Weex component that shows a video inside a FrameLayout and lets script control it. Attribute
 * setters copy strings into three model objects: the interactive model, the activity info and the
 * detail info. bindData records the layout size and calls render. render either builds a
 * high-performance DW player from those models or configures a WXShortVideoView; which one is
 * decided once, from a remote config switch, when the host view is created. JS methods for play,
 * pause, seek, mute and time queries go to whichever player is active. Player callbacks become
 * Weex events, each carrying a clone of the shared event parameters.
 */
package com.taobao.android.interactive.wxplatform.component;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.interactive.adapter.old.TaoIctConfigAdapter;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.StringUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive.wxplatform.model.WXInteractiveModel;
import com.taobao.android.interactive.wxplatform.view.WXShortVideoView;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.TBHighPerformanceDWInstance;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the three player listener interfaces so the same object can be registered on either
 * player, and each callback is turned into a Weex event.
 */
public class InteractiveVideoComponent extends WXComponent<FrameLayout> implements
        IDWVideoLifecycleListener,
        IDWVideoLoopCompleteListener,
        IDWMutedChangeListener {

    /**
     * Holds component-level options (loop, autoplay, controls, content mode, UT params, muted)
     * read by render for both player paths.
     */
    private WXInteractiveModel mInteractiveModel = new WXInteractiveModel();
    /**
     * Passed to the short video view's init; its source, type, play-type flag and play id also
     * feed the DW builder and its tracking params.
     */
    private ShortVideoActivityInfo mActivityInfo = new ShortVideoActivityInfo();
    /**
     * Passed to the short video view's bindData; its id, token, source, layout size and tracking
     * fields also configure the DW builder.
     */
    private ShortVideoDetailInfo mDetailInfo = new ShortVideoDetailInfo();
    /**
     * Created only when the high-performance player is switched off; it stays null otherwise.
     */
    private WXShortVideoView mShortVideoView;

    public InteractiveVideoComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public InteractiveVideoComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public InteractiveVideoComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, lazy, basicComponentData);
    }

    public InteractiveVideoComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "videoSource")
    public void setVideoSource(String videoSource) {
        // Stored in both models so either player path sees the same source.
        mInteractiveModel.videoSource = videoSource;
        mDetailInfo.videoSource = videoSource;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        mInteractiveModel.videoUrl = src;
        mDetailInfo.mVideoUrl = src;
    }

    @WXComponentProp(name = "videoId")
    public void setVideoId(String videoId) {
        // Both parses share one try block, so a null or non-numeric string is swallowed and both
        // fields keep their earlier values.
        try {
            mInteractiveModel.videoId = Long.parseLong(videoId);
            mDetailInfo.videoId = Long.parseLong(videoId);
        } catch (Throwable throwable) {
        }
        // -1 is treated as "no id"; after a failed parse the field still holds its prior value, so
        // the toast appears only if that value was -1 or the string itself was "-1".
        if (mInteractiveModel.videoId == -1) {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, "未传入VideoId", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @WXComponentProp(name = "from")
    public void setFrom(String from) {
        // The single "from" value becomes both the source and the type; for the DW player these
        // end up as the biz code and the "page" and "type" tracking params.
        mInteractiveModel.from = from;
        mActivityInfo.mSource = from;
        mActivityInfo.mType = from;
    }

    @WXComponentProp(name = "poster")
    public void setPoster(String poster) {
        mInteractiveModel.poster = poster;
        mDetailInfo.coverImg = poster;
    }

    @WXComponentProp(name = "loop")
    public void setLoop(String loop) {
        // Only the exact lowercase string "true" turns this on; "TRUE", "1" or null all give
        // false. The other boolean props below follow the same rule.
        mInteractiveModel.loop = "true".equals(loop);
    }

    @WXComponentProp(name = "autoplay")
    public void setAutoPlay(String autoPlay) {
        mInteractiveModel.autoPlay = "true".equals(autoPlay);
    }

    @WXComponentProp(name = "toastHidden")
    public void setToastHidden(String toastHidden) {
        mInteractiveModel.toastHidden = "true".equals(toastHidden);
    }

    @WXComponentProp(name = "contentMode")
    public void setContentMode(String contentMode) {
        mInteractiveModel.contentMode = contentMode;
    }

    @WXComponentProp(name = "controls")
    public void setControls(String controls) {
        mInteractiveModel.controls = "true".equals(controls);
    }

    @WXComponentProp(name = "utParams")
    public void setUtParams(String utParams) {
        // The parsed entries are merged last into the DW tracking params, and are handed whole to
        // the short video view.
        JSONObject jsonObject = JSON.parseObject(utParams);
        mInteractiveModel.utParams = jsonObject;
    }

    @WXComponentProp(name = "tokenId")
    public void setTokenId(String tokenId) {
        mInteractiveModel.tokenId = tokenId;
        // Putting the token into the shared event params makes every event fired afterwards carry
        // "tokenId", because each event starts from a clone of this map.
        mEventParams.put("tokenId", tokenId);
    }

    @WXComponentProp(name = "videoToken")
    public void setVideoToken(String videoToken) {
        mInteractiveModel.videoToken = videoToken;
        mDetailInfo.mVideoToken = videoToken;
    }

    @WXComponentProp(name = "muted")
    public void setMuted(String muted) {
        mInteractiveModel.muted = "true".equals(muted);
    }

    @JSMethod
    public void getCurrentTime(JSCallback jsCallback) {
        HashMap<String, Object> param = new HashMap<>(1);
        // Returns the last raw position from onVideoProgressChanged, not divided by 1000 the way
        // the timeupdate event is, and 0 before any progress arrives.
        param.put("result", mCurrentPosition);
        jsCallback.invoke(param);
    }

    @JSMethod
    public void setCurrentTime(int time, JSCallback jsCallback) {
        // The time is taken in seconds and sent to the player in milliseconds; for example, 12
        // becomes 12000. The callback is never invoked.
        if (mbUseHighPerformancePlayer) {
            if (mDWInstance != null) {
                mDWInstance.seekTo(time * 1000);
            }
        } else {
            mShortVideoView.seekTo(time * 1000);
        }
    }

    @JSMethod
    public void getDuration(JSCallback callback) {
        HashMap<String, Object> param = new HashMap<>(1);
        float duration = 0;
        if (mbUseHighPerformancePlayer) {
            // Player durations are in milliseconds and are reported in seconds; 15300 becomes
            // 15.3. If the active player is missing, the result is 0.
            duration = mDWInstance == null ? 0 : mDWInstance.getDuration() / 1000f;
        } else {
            duration = mShortVideoView == null ? 0 : mShortVideoView.getDuration() / 1000f;
        }
        param.put("result", duration);
        callback.invoke(param);
    }

    @JSMethod
    public void refresh() {
        // Same as play, with no callback.
        play(null);
    }

    @JSMethod
    public void play(JSCallback jsCallback) {
        // The callback is unused; if the active player has not been created, this does nothing.
        if (mbUseHighPerformancePlayer) {
            if (mDWInstance != null) {
                if (mDWInstance.getVideoState() == 2) {
                    mDWInstance.playVideo();
                } else {
                    mDWInstance.start();
                }
            }
        } else {
            if (mShortVideoView != null) {
                mShortVideoView.playContinuously();
            }
        }
    }

    @JSMethod
    public void pause(JSCallback jsCallback) {
        if (mbUseHighPerformancePlayer) {
            if (mDWInstance != null) {
                mDWInstance.pauseVideo();
            }
        } else {
            if (mShortVideoView != null) {
                // The short view is paused without being torn down, so play can resume it through
                // playContinuously.
                mShortVideoView.pauseNotDestroy();
            }
        }
    }

    @JSMethod
    public void setMuted(boolean muted, JSCallback jsCallback) {
        if (mbUseHighPerformancePlayer) {
            if (mDWInstance != null) {
                mDWInstance.mute(muted);
            }
        } else {
            if (mShortVideoView != null) {
                mShortVideoView.setMuted(muted);
            }
        }
    }

    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);
        // The layout size is captured before render so the DW branch can fit the player to the
        // component's shape.
        mDetailInfo.height = (int) getLayoutHeight();
        mDetailInfo.width = (int) getLayoutWidth();
        Context context = getContext();
        render();
    }

    private void init() {

    }

    private void render() {
        if (mbUseHighPerformancePlayer) {
            if (mDWInstance == null) {
                // The Weex context must be an Activity here; any other Context type throws
                // ClassCastException.
                TBHighPerformanceDWInstance.TBBuilder builder =
                        new TBHighPerformanceDWInstance.TBBuilder((Activity) getContext());
                builder.setBackgroundMode(false);
                // Only positive ids are sent, so a missing id of -1 or 0 leaves the builder's id
                // unset.
                if (mDetailInfo.videoId > 0) {
                    builder.setVideoId(String.valueOf(mDetailInfo.videoId));
                }

                if (!TextUtils.isEmpty(mDetailInfo.mVideoToken)) {
                    builder.setVideoToken(mDetailInfo.mVideoToken);
                }
                builder.setBizCode(mActivityInfo.mSource);
                if (mActivityInfo.mPlayTypeValid) {
                    builder.setScene("taowa");
                } else {
                    builder.setScene("immersivevideo");
                }
                // When the activity's play type is valid, looping is forced off whatever the loop
                // prop says.
                if (mActivityInfo == null || !mActivityInfo.mPlayTypeValid) {
                    if (mInteractiveModel.loop) {
                        builder.setVideoLoop(true);
                    } else {
                        builder.setVideoLoop(false);
                    }
                } else {
                    builder.setVideoLoop(false);
                }

                builder.setContentId(String.valueOf(mDetailInfo.contentId));
                if (!TextUtils.isEmpty(mDetailInfo.videoSource)) {
                    builder.setVideoSource(mDetailInfo.videoSource);
                }
                // Any other contentMode, including null, leaves the builder's default aspect
                // ratio.
                if ("aspectFit".equals(mInteractiveModel.contentMode)) {
                    builder.setVideoAspectRatio(DWAspectRatio.DW_FIT_CENTER);
                } else if ("aspectFill".equals(mInteractiveModel.contentMode)) {
                    builder.setVideoAspectRatio(DWAspectRatio.DW_CENTER_CROP);
                } else if ("fill".equals(mInteractiveModel.contentMode)) {
                    builder.setVideoAspectRatio(DWAspectRatio.DW_FIT_X_Y);
                }
                // Params are added in a fixed order: commission keys, activity keys, producer, id
                // and product type, then utParams last. A utParams key therefore overwrites an
                // earlier one; utParams {"page":"x"} replaces the page taken from mSource.
                HashMap<String, String> trackParam = new TrackUtils.TrackParams(mDetailInfo);

                if (mDetailInfo.attatch != null && mDetailInfo.attatch.enableCommission) {
                    trackParam.put("taoke_bizType", mDetailInfo.attatch.bizType);
                    trackParam.put("taoke_sourceId", mDetailInfo.attatch.sourceId);
                    trackParam.put("taoke_sourceType", String.valueOf(mDetailInfo.attatch.sourceType));
                    trackParam.put("taoke_contentId", String.valueOf(mDetailInfo.contentId));
                }

                if (mActivityInfo != null) {
                    trackParam.put("type", mActivityInfo.mType);
                    trackParam.put("page", mActivityInfo.mSource);
                    trackParam.put("trackInfo", mDetailInfo.trackInfo);
                    trackParam.put("playId", mActivityInfo.mPlayId);
                }
                if (mDetailInfo.videoProducer != null) {
                    trackParam.put("taoke_accountId", String.valueOf(mDetailInfo.videoProducer.userId));
                    builder.setUserId(mDetailInfo.videoProducer.userId);
                }
                trackParam.put("id", String.valueOf(mDetailInfo.id));
                trackParam.put("product_type", "videointeract");

                if (mInteractiveModel.utParams != null && mInteractiveModel.utParams.size() > 0) {
                    Iterator<Map.Entry<String, Object>> entryIterator = mInteractiveModel.utParams.entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry<String, Object> next = entryIterator.next();
                        // Values are stringified, so a null value becomes the text "null".
                        trackParam.put(next.getKey(), String.valueOf(next.getValue()));
                    }
                }
                builder.setUTParams(trackParam);

                builder.setMute(mInteractiveModel.muted);
                int screenWidth = AndroidUtils.getScreenWidth();
                int screenHeight = AndroidUtils.getScreenHeight();
                // Fits the largest box with the layout's aspect ratio inside the screen. Layout
                // 400x300 (1.333) on a 1080x1920 screen (0.5625): the video is wider, so the
                // height becomes 1080/1.333 = 810. Layout 300x600 (0.5): the width becomes
                // 1920*0.5 = 960. With no layout size the full screen is used.
                if (mDetailInfo.height > 0 && mDetailInfo.width > 0) {
                    float videoRatio = (float) mDetailInfo.width / mDetailInfo.height;
                    float screenRatio = (float) screenWidth / screenHeight;
                    if (videoRatio > screenRatio) {
                        screenHeight = (int) (screenWidth / videoRatio);
                    } else {
                        screenWidth = (int) (screenHeight * videoRatio);
                    }
                }

                builder.setWidth(screenWidth);
                builder.setHeight(screenHeight);

                // This block runs only while mDWInstance is null, so listeners, the view and the
                // "ready" event are set up once per instance, even if bindData repeats.
                mDWInstance = builder.create();
                mDWInstance.setVideoLifecycleListener(this);
                mDWInstance.setIDWMutedChangeListener(this);
                mDWInstance.setIVideoLoopCompleteListener(this);
                getHostView().addView(mDWInstance.getView());
                fireEvent("ready", cloneEventParams());
            }
            // This sits outside the creation block, so autoplay calls start on every render,
            // including later bindData calls.
            if (mInteractiveModel.autoPlay) {
                mDWInstance.start();
            }
        } else {
            // The short view is reconfigured on every render. Options go in before init and
            // bindData, and listeners are registered before "ready" fires and play is called.
            mShortVideoView.setLoop(mInteractiveModel.loop);
            mShortVideoView.setToastHidden(mInteractiveModel.toastHidden);
            mShortVideoView.setAutoPlay(mInteractiveModel.autoPlay);
            mShortVideoView.setContentMode(mInteractiveModel.contentMode);
            mShortVideoView.setUTParamMap(mInteractiveModel.utParams);
            mShortVideoView.showOrHideControls(mInteractiveModel.controls);
            mShortVideoView.init(mActivityInfo);
            mShortVideoView.bindData(mDetailInfo);
            mShortVideoView.setMuted(mInteractiveModel.muted);
            mShortVideoView.registerVideoLifecycleListener(this);
            mShortVideoView.registerMutedChangeListener(this);
            mShortVideoView.registerLoopCompleteListener(this);
            fireEvent("ready", cloneEventParams());
            mShortVideoView.play();
        }
    }

    @Override
    public void onVideoStart() {
        // onVideoStart and onVideoPlay both fire "play", so script may see it more than once for
        // one playback.
        fireEvent("play", cloneEventParams());
    }

    @Override
    public void onVideoSeekTo(int from) {
    }

    @Override
    public void onVideoError(Object error, int module, int errorCode) {
        // The event reports the module as "code" and the error code as "extra"; module -300 gives
        // network_error, while -50 gives other.
        EventParams eventParams = cloneEventParams();
        eventParams.put("code", module);
        eventParams.put("extra", errorCode);
        // these codes, and the range -500..-100, are reported as network errors
        if (module == -5 || module == -541478725 || module == -1094995529
                || (module <= -100 && module >= -500)) {
            eventParams.put("type", "network_error");
        } else {
            eventParams.put("type", "other");
        }
        fireEvent("playerror", eventParams);
    }

    @Override
    public void onVideoNormalScreen() {
    }

    @Override
    public void onVideoFullScreen() {
    }

    @Override
    public void onVideoClose() {
    }

    @Override
    public void onVideoPause(boolean fromUser) {
        fireEvent("pause", cloneEventParams());
    }

    @Override
    public void onVideoPlay() {
        fireEvent("play", cloneEventParams());
    }

    @Override
    public void onVideoPrepared(Object previousId) {
        fireEvent("prepared", cloneEventParams());
    }

    @Override
    public void onVideoInfo(Object player, int what, int extra) {
        // Only buffering start and end are forwarded, as loadstart and loadend; other info codes
        // are dropped.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                fireEvent("loadstart", cloneEventParams());
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                fireEvent("loadend", cloneEventParams());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onVideoComplete() {
        // Plain completion and loop completion (onLoopCompletion) both fire "playend", so a
        // looping video fires it on each pass.
        fireEvent("playend", cloneEventParams());
    }

    private int mTotalTime = 0;
    private int mCurrentPosition = 0;

    @Override
    public void onVideoProgressChanged(int current, int percent, int total) {
        mTotalTime = total;
        mCurrentPosition = current;
        EventParams eventParams = cloneEventParams();
        // Progress arrives in milliseconds and is sent in seconds; 2500 becomes 2.5.
        eventParams.put("time", current / 1000f);
        fireEvent("timeupdate", eventParams);
    }

    /**
     * Shared base map for every event; it is cloned before each fire so per-event keys like "time"
     * or "code" never stay in it.
     */
    private EventParams mEventParams = new EventParams();
    private Context mContext = null;
    private FragmentActivity mActivity = null;
    private FrameLayout mComponentHostView = null;

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        // Picks the player type as the host view is created; render's short-video branch relies on
        // the view created here.
        mComponentHostView = new FrameLayout(context);
        initOrange(context);
        return mComponentHostView;
    }

    private boolean mbUseHighPerformancePlayer = true;

    private void initOrange(Context context) {
        // Reads the switch through the config adapter with "true" as the default argument, so the
        // high-performance player is the normal path.
        mbUseHighPerformancePlayer = StringUtils.parseBoolean(new TaoIctConfigAdapter().getConfig("hiv_android", "UseHighPerformancePlayer2", "true"));

        // The short video view is made only for the fallback path and fills the host frame.
        if (!mbUseHighPerformancePlayer) {
            mShortVideoView = new WXShortVideoView(context);
            mComponentHostView.addView(mShortVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private TBHighPerformanceDWInstance mDWInstance;

    @Override
    public void destroy() {
        // Releases only the player that belongs to the chosen path, then lets the base component
        // clean up.
        if (mbUseHighPerformancePlayer) {
            if (mDWInstance != null) {
                mDWInstance.destroy();
            }
        } else {
            if (mShortVideoView != null) {
                mShortVideoView.unregisterLoopCompleteListener(this);
                mShortVideoView.destory();
            }
        }
        super.destroy();
    }

    @Override
    public void onMutedChange(boolean muted) {
        EventParams eventParams = cloneEventParams();
        // The new mute state goes into the event so script can track it without querying.
        eventParams.put("muted", muted);
        fireEvent("mutedchange", eventParams);
    }

    @Override
    public void onLoopCompletion() {
        fireEvent("playend", cloneEventParams());
    }

    private EventParams cloneEventParams() {
        return mEventParams.clone();
    }

    /**
     * Subclassed so clone returns EventParams directly; HashMap.clone is shallow, so the cloned
     * values are shared, not copied.
     */
    public class EventParams extends HashMap<String, Object> {

        @Override
        public EventParams clone() {
            return (EventParams) super.clone();
        }
    }
}
