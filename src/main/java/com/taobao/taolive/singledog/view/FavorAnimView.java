/*
 * Shows a floating favor animation over a live room and batches the viewer's own taps into delayed
 * favor reports. While attached to a window, the view listens for engine messages of four types:
 * one carries a running favor count that becomes an animation burst, one carries chat room info
 * whose favorNum seeds that count, one hides the view and one reloads the skin. It also takes
 * event-center events that trigger local taps, visibility changes and image updates. Each local
 * tap bumps a pending and a total counter, and the first tap in a quiet period schedules a single
 * send after mFavorDelayTime. The send goes through either an Mtop call with a shared listener or
 * a legacy callback, chosen by the current video info, and both paths take the sent amount off the
 * pending counter on success.
 */
package com.taobao.taolive.singledog.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.service.ResourceManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.FavorLayout;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgCallback;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.business.interact.favor.FavorBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 点击喜欢的动画
 */
public class FavorAnimView extends FavorLayout implements IEventObserver {
    /**
     * When set, each method below forwards its call to this object and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Upper bound on how many animations one count update in addFavor(long) triggers.
     */
    private static final int MAX_COUNT = 10;
    public static final String TAG = ResourceManager.class.getSimpleName();
    /**
     * False while a batch send is scheduled or, on the Mtop path, until its reply arrives; further
     * taps only add to the counters.
     */
    public boolean mNeedSendFavor = true;
    // 是否需要显示favor图标
    public boolean mNeedShowFavor = true;
    /**
     * Taps not yet confirmed by the server; lowered by the amount sent on success, and otherwise
     * resent with the next batch.
     */
    public int mMineFavoutCount;
    /**
     * Taps made through this view since construction; never reduced, and sent as the total with
     * every batch.
     */
    public int mMineTotalFavorCount;
    // Count carried by the request currently in flight on the Mtop path.
    private int mSendingFavorCount;
    /**
     * Created once with the view and destroyed in onDetachedFromWindow.
     */
    public InteractBusiness mInteractBusiness = new InteractBusiness();
    /**
     * Created lazily by initRemoteBaseListener and reused for every Mtop send.
     */
    public INetworkListener mRemoteBaseListener;

    /**
     * Registered in onAttachedToWindow with a filter that passes only the four types handled here;
     * type 1002 passes only while mNeedShowFavor is true.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {

        @Override
        public void onMessageReceived(int msgType, Object msg) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V",
                        new Object[]{this, new Integer(msgType), msg});
                return;
            }
            if (msgType == 1002) {
                // The boxed Long is a running count, which addFavor(long) turns into a burst size.
                long favorCount = (long) msg;
                addFavor(favorCount);
            } else if (msgType == 1013) {
                ChatRoomInfo chatRoomInfo = (ChatRoomInfo) msg;
                // Seeds mLastBizCount without animating, so the next count message animates only
                // the difference.
                initBizCount(chatRoomInfo.favorNum);
            } else if (msgType == 1004) {
                hide();
            } else if (msgType == 1042) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    updateSkin(videoInfo.theme);
                }
            }
        }
    };

    /**
     * -1 means no count seen yet, and addFavor(long) then plays a fixed burst of 2.
     */
    private long mLastBizCount = -1;
    /**
     * Delay in ms between the first tap of a batch and its send; recomputed from config in init.
     */
    private long mFavorDelayTime = 6000;

    public FavorAnimView(@NonNull Context context) {
        this(context, null);
    }

    public FavorAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // 点赞的时间间隔（秒）
        mFavorDelayTime = TaoLiveConfig.likeDelayTime() * 1000;
        // Example: a configured 3 gives 3000 ms, while 0 gives 0, which is raised to the 1000 ms
        // floor.
        if (mFavorDelayTime < 1000) {
            mFavorDelayTime = 1000;
        }
    }

    @Override
    public void onAttachedToWindow() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Applies the current theme on every attach.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            updateSkin(videoInfo.theme);
        }
        // Registering here and unregistering in onDetachedFromWindow keeps the engine from calling
        // a detached view.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {
                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                    return (boolean) $ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(msgType)});
                }
                // mNeedShowFavor is read each time a message is filtered, so setNeedShowFavor
                // takes effect without re-registering.
                return msgType == 1013
                        || msgType == 1004
                        || msgType == 1042
                        || (msgType == 1002 && mNeedShowFavor);
            }
        });
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Calls the inherited clearFavor before dropping both subscriptions.
        clearFavor();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        if (mInteractBusiness != null) {
            mInteractBusiness.destroy();
        }
    }

    /**
     * Forgets the last count so the next count message plays the fixed burst of 2, makes the view
     * visible and calls the inherited clearFavor.
     */
    public void reset() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        mLastBizCount = -1;
        setVisibility(View.VISIBLE);
        clearFavor();
    }

    /**
     * Turns a running count into a burst size capped at MAX_COUNT. Example: with mLastBizCount at
     * 100, a count of 104 plays 4 and one of 130 plays 10; with no previous count (-1) it plays 2.
     * The int arguments resolve to the inherited addFavor(int) overload, not back to this method.
     * The count is stored afterwards as the base for the next difference.
     */
    public void addFavor(long bizCount) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("addFavor.(J)V", new Object[]{this, new Long(bizCount)});
            return;
        }
        if (mLastBizCount < 0) {
            addFavor(2);
        } else {
            long diff = bizCount - mLastBizCount;
            if (diff < MAX_COUNT) {
                addFavor((int) diff);
            } else {
                addFavor(MAX_COUNT);
            }
        }
        mLastBizCount = bizCount;
    }

    /**
     * Builds the shared Mtop listener once; later calls keep the existing one.
     */
    public void initRemoteBaseListener() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("initRemoteBaseListener.()V", new Object[]{this});
            return;
        }
        if (mRemoteBaseListener == null) {
            mRemoteBaseListener = new INetworkListener() {
                @Override
                public void onSystemError(int requestType, NetResponse netResponse, Object baseOutDo) {
                    if ($ipChange != null && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, baseOutDo});
                        return;
                    }
                    // System errors go through the same reset as ordinary errors.
                    onError(requestType, netResponse, baseOutDo);
                }

                @Override
                public void onSuccess(int requestType, NetResponse netResponse, NetBaseOutDo baseOutDo, Object arg3) {
                    if ($ipChange != null && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, baseOutDo, arg3});
                        return;
                    }
                    // The event is posted only when the extra argument is a FavorBusiness, but
                    // sending is re-enabled and the sent count taken off the pending count on every success.
                    if (arg3 instanceof FavorBusiness) {
                        FavorBusiness favorBiz = (FavorBusiness) arg3;

                        Map<String, String> params = new HashMap<>();
                        params.put("favorCount", String.valueOf(favorBiz.getCount()));
                        params.put("totalFavorCount", String.valueOf(favorBiz.getTotalCount()));
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addFavor", params);
                    }
                    mNeedSendFavor = true;
                    // Example: 3 taps were sent and 1 more came in meanwhile, so 4 - 3 leaves 1
                    // pending; Math.max keeps the result at zero or above.
                    mMineFavoutCount = Math.max(0, mMineFavoutCount - mSendingFavorCount);
                    mSendingFavorCount = 0;
                }

                @Override
                public void onError(int requestType, NetResponse netResponse, Object arg3) {
                    if ($ipChange != null && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, arg3});
                        return;
                    }
                    // The pending count is kept, so a failed batch is folded into the next send.
                    mSendingFavorCount = 0;
                    mNeedSendFavor = true;
                }
            };
        }
    }

    /**
     * 发送点赞数
     */
    private void sendFavor(final String ccode) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("sendFavor.(Ljava/lang/String;)V", new Object[]{this, ccode});
            return;
        }
        // A tap animates locally only while mNeedShowFavor is true, but it is counted either way.
        if (mNeedShowFavor) {
            addFavor(true);
        }
        mMineFavoutCount++;
        mMineTotalFavorCount++;
        // Only the first tap of a quiet period schedules a send; taps within mFavorDelayTime only
        // grow the counters, so one request carries them all. Example: with a 3000 ms delay, five
        // taps in two seconds make one request with count 5.
        if (mNeedSendFavor) {
            mNeedSendFavor = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ($ipChange != null && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    // The listener is built on the first send, not at construction.
                    initRemoteBaseListener();
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                    if (videoInfo != null && videoInfo.useNewRecommendsApi) {
                        // Remembers the batch size so onSuccess subtracts only what this request
                        // carried.
                        mSendingFavorCount = mMineFavoutCount;
                        mInteractBusiness.addFavorByMtop(mMineFavoutCount, mMineTotalFavorCount, ccode, mRemoteBaseListener);
                    } else {
                        // Captured locally because the callback runs later, when mMineFavoutCount
                        // may already include newer taps.
                        final int sentFavorCount = mMineFavoutCount;
                        mInteractBusiness.addFavor(ccode, mMineFavoutCount, new ITLiveMsgCallback() {
                            @Override
                            public void onResult(int result, Map<String, Object> userContext, Object... values) {
                                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                                    $ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[]{this, new Integer(result), userContext, values});
                                    return;
                                }
                                // On the legacy path the sent count is taken off the pending count
                                // only when the callback reports 1000. Otherwise it keeps growing and
                                // is resent with the next batch.
                                if (result == 1000) {
                                    mMineFavoutCount = Math.max(0, mMineFavoutCount - sentFavorCount);
                                }
                            }
                        });
                        // On this path the event is posted right after the call is issued, before
                        // any result, with the counts as they stand.
                        Map<String, String> params = new HashMap<>();
                        params.put("favorCount", String.valueOf(mMineFavoutCount));
                        params.put("totalFavorCount", String.valueOf(mMineTotalFavorCount));
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addFavor", params);

                        // Sending is re-enabled at once here, unlike the Mtop path, which waits
                        // for its reply.
                        mNeedSendFavor = true;
                    }
                }
            }, mFavorDelayTime);
        }
    }

    /**
     * Sets the baseline without playing any animation.
     */
    public void initBizCount(long bizCount) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("initBizCount.(J)V", new Object[]{this, new Long(bizCount)});
            return;
        }
        mLastBizCount = bizCount;
    }

    /**
     * 设置自定义图片并初始化网络下载
     */
    public void checkFavorPicByUrl(String favorImageUrl) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("checkFavorPicByUrl.(Ljava/lang/String;)V", new Object[]{this, favorImageUrl});
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "checkFavorPicByUrl------ favorImageUrl = " + favorImageUrl);

        // A null or empty URL keeps the current drawables.
        if (TextUtils.isEmpty(favorImageUrl)) {
            return;
        }
        // The result arrives in GetDrawablesListener, which applies it only if the view still
        // exists.
        ResourceManager.getInstance().getDrawables(favorImageUrl, new GetDrawablesListener(this));
    }

    /**
     * Holds the view weakly so a pending download does not keep a detached view in memory; if the
     * view has been collected, the result is dropped.
     */
    public static class GetDrawablesListener implements ResourceManager.IGetDrawablesListener {
        public static transient volatile IpChange $ipChange;
        private WeakReference<FavorAnimView> mView;

        public GetDrawablesListener(FavorAnimView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void onGetSuccess(ArrayList<Drawable> result) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("onGetSuccess.(Ljava/util/ArrayList;)V", new Object[]{this, result});
                return;
            }
            TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onGetSuccess------");
            FavorAnimView favorLayout = mView.get();
            if (favorLayout != null) {
                favorLayout.setDrawables(result);
            }
        }

        @Override
        public void onGetFail() {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("onGetFail.()V", new Object[]{this});
                return;
            }
            // On failure the current drawables stay as they are; only a log line is written.
            TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onGetFail------");
        }
    }

    @Override
    public void onEvent(String eventName, Object eventData) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, eventName, eventData});
            return;
        }
        // The send_favor, full-screen and image branches ignore payloads of other types.
        if ("com.taobao.taolive.room.update_chat_frame".equals(eventName)) {
            updateForReplay(eventData);
        } else if ("com.taobao.taolive.room.send_favor".equals(eventName)) {
            if (eventData instanceof String) {
                // The string payload is passed through as the ccode of the send.
                sendFavor((String) eventData);
            }
        } else if ("com.taobao.taolive.room.prelive_video_show_full_screen".equals(eventName)) {
            if (eventData instanceof Boolean) {
                // Going full screen hides the view; leaving it restores the view through reset,
                // which also restarts the count baseline.
                if ((boolean) eventData) {
                    hide();
                } else {
                    reset();
                }
            }
        } else if ("com.taobao.taolive.room.mediaplatform_update_favor_image".equals(eventName) && eventData instanceof String) {
            checkFavorPicByUrl((String) eventData);
        }
    }

    @Override
    public String[] observeEvents() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (String[]) $ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // Must match the names checked in onEvent, since the event center delivers only these.
        return new String[]{
                "com.taobao.taolive.room.update_chat_frame",
                "com.taobao.taolive.room.send_favor",
                "com.taobao.taolive.room.prelive_video_show_full_screen",
                "com.taobao.taolive.room.mediaplatform_update_favor_image"
        };
    }

    /**
     * Affects both the local tap animation and, through the message filter, whether count messages
     * reach this view.
     */
    public void setNeedShowFavor(boolean needShowFavor) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setNeedShowFavor.(Z)V", new Object[]{this, new Boolean(needShowFavor)});
            return;
        }
        this.mNeedShowFavor = needShowFavor;
    }

    private void updateForReplay(Object eventData) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("updateForReplay.(Ljava/lang/Object;)V", new Object[]{this, eventData});
            return;
        }
        // true resets and shows the view, false hides it.
        if ((boolean) eventData) {
            reset();
        } else {
            hide();
        }
    }

    /**
     * Uses the theme's likeZip URL when present and non-empty; a null theme or a missing or empty
     * key restores the default drawables.
     */
    public void updateSkin(HashMap<String, String> theme) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("updateSkin.(Ljava/util/HashMap;)V", new Object[]{this, theme});
            return;
        }
        if (theme != null && !TextUtils.isEmpty(theme.get("likeZip"))) {
            checkFavorPicByUrl(theme.get("likeZip"));
        } else {
            setDefaultDrawables();
        }
    }

    /**
     * Uses INVISIBLE, so the view keeps its layout space; reset makes it visible again.
     */
    public void hide() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        setVisibility(View.INVISIBLE);
    }

    // Lets a hot patch call the superclass implementations of the overridden lifecycle methods.
    public static Object ipc$super(FavorAnimView view, String name, Object... args) {
        // Switches on the hash of the method name; any name other than the two lifecycle methods
        // throws InstantReloadException.
        switch (name.hashCode()) {
            case 949399698:
                view.super$onDetachedFromWindow();
                return null;
            case 1626033557:
                view.super$onAttachedToWindow();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/singledog/view/FavorAnimView"));
        }
    }

    /**
     * Gives the static ipc$super a way to reach the superclass method, which it cannot call
     * directly.
     */
    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
