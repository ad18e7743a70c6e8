/*
 * Shows PK "assist" notices as sliding top banners, fed by live message type 1061 and by
 * event-center assist events. Each notice is turned into a ChatTopMessage and drawn in one of two
 * TopPKMessageView views that take turns. nextTopMessageView marks whose turn it is. A notice that
 * arrives while a banner is on screen waits in mTopMessageQueue until mTopViewListener hears that
 * the banner has finished. mPkId filters incoming messages and keys the one-time over-limit
 * notice. Nothing shows until initView has inflated the views, and onDestroy undoes the
 * registrations made in init.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSON;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;
import com.taobao.taolive.room.business.pk.PKFavorCartResponseData;
import com.taobao.taolive.room.business.pk.PKFavorModel;
import com.taobao.taolive.room.business.pk.PKUserInfoModel;
import com.taobao.taolive.room.ui.chat.ChatTopMessage;
import com.taobao.taolive.room.ui.chat.LivePriorityQueue;
import com.taobao.taolive.room.ui.chat.PriorityElem;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.HashMap;

public class PKAssistStyleController implements IEventObserver, IPKViewLifeCycle {
    /**
     * Root inflated from the stub by initView; null until then, and also returned null by initView
     * when it gets no ViewStub.
     */
    private View mContainer;
    /**
     * Current PK id, 0 until setPkDatas runs; live messages whose pkId differs are ignored.
     */
    public long mPkId;
    /**
     * Holds notices that arrive while a banner is visible; drained one at a time by
     * mTopViewListener when a banner finishes showing.
     */
    public LivePriorityQueue mTopMessageQueue = new LivePriorityQueue();//顶部消息队列管理
    /**
     * View that receives the next notice, flipped between the two banners by
     * switchTopMessageForce; while it is null, showTopMessage drops every notice.
     */
    public TopPKMessageView nextTopMessageView;
    private TopPKMessageView topMessageView0;
    private TopPKMessageView topMessageView1;
    private Context mContext;
    /**
     * PK ids whose over-limit notice has already been shown, so repeated assist events in one PK
     * show it once; cleared in onDestroy.
     */
    private HashMap<Long, Boolean> pkFavorMap = new HashMap<>();
    private BBConnectingModel bbConnectingModel;


    /**
     * init runs before mContext is set; this works because the listener fields are field
     * initializers, which Java runs before the constructor body, so mMessageListener is already
     * non-null when registered.
     */
    public PKAssistStyleController(Context context) {
        init();
        mContext = context;
    }

    /**
     * bbConnectingModel is only read for share-click tracking in onEvent; pkId gates which live
     * messages are shown.
     */
    public void setPkDatas(long pkId, BBConnectingModel bbConnectingModel) {
        this.bbConnectingModel = bbConnectingModel;
        this.mPkId = pkId;
    }

    /**
     * When both banners are GONE, the notice is styled into nextTopMessageView and shown at once;
     * otherwise it is queued and shown later. The check and the enqueue run under the controller's
     * lock so that two callers do not both treat the banners as free.
     */
    public void showTopMessage(int msgType, PKUserInfoModel pkUserInfo) {
        synchronized (this) {
            ChatTopMessage topMessage = setupChatTopMessage(msgType, pkUserInfo);
            if (topMessage != null && mTopMessageQueue != null && nextTopMessageView != null) {
                if (isTopViewFirstShow()) {
                    nextTopMessageView.setTopViewStyle(topMessage);
                    switchTopMessageForce();
                } else {
                    mTopMessageQueue.offerTopQueue(topMessage, false);
                }
            }
        }
    }

    /**
     * MY and OTHER carry a fanLevel extension from pkUserInfo.level, while MY_OVERLIMIT carries
     * none. Any other type returns null, which showTopMessage discards. pkUserInfo must be
     * non-null.
     */
    private ChatTopMessage setupChatTopMessage(int msgType, PKUserInfoModel pkUserInfo) {
        ChatTopMessage chatTopMessage = null;
        ChatMessage message = new ChatMessage();
        message.mUserNick = pkUserInfo.name;
        message.mUserId = pkUserInfo.userId;

        if (msgType == PKConstants.MSG_TYPE_MY) {
            HashMap<String, String> extend = new HashMap<>();
            extend.put("fanLevel", String.valueOf(pkUserInfo.level));
            chatTopMessage = new ChatTopMessage(msgType, message, extend);
        } else if (msgType == PKConstants.MSG_TYPE_MY_OVERLIMIT) {
            chatTopMessage = new ChatTopMessage(msgType, message);
        } else if (msgType == PKConstants.MSG_TYPE_OTHER) {
            HashMap<String, String> extend = new HashMap<>();
            extend.put("fanLevel", String.valueOf(pkUserInfo.level));
            chatTopMessage = new ChatTopMessage(msgType, message, extend);
        }
        return chatTopMessage;
    }

    /**
     * Subscribes to the events named in observeEvents and to live messages; the filter passes only
     * type 1061, and onMessageReceived checks the type again.
     */
    @Override
    public void init() {
        TBLiveEventCenter.getInstance().registerObserver(this);
        FansLevelInfo.getInstace().getResources();

        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {
                return msgType == 1061;
            }
        });

    }

    /**
     * Hides both banners and attaches the shared show-status listener, so the first notice lands
     * in topMessageView0.
     */
    @Override
    public View initView(View stubView) {
        if (stubView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) stubView;
            viewStub.setLayoutResource(R.layout.y9);
            mContainer = viewStub.inflate();

            topMessageView0 = mContainer.findViewById(R.id.bmk);
            topMessageView1 = mContainer.findViewById(R.id.bml);

            topMessageView0.setVisibility(View.GONE);
            topMessageView1.setVisibility(View.GONE);

            topMessageView0.setShowStatusLisener(mTopViewListener);
            topMessageView1.setShowStatusLisener(mTopViewListener);

            nextTopMessageView = topMessageView0;
        }
        return mContainer;
    }

    /**
     * Fades out both banners; views already GONE only get setHideRank.
     */
    public void closeTopMessageAll() {
        getTopMessageHideAnimator(topMessageView0);
        getTopMessageHideAnimator(topMessageView1);
    }

    /**
     * Example: when next is view0, view1 fades, view0 slides in, and next becomes view1, so the
     * following notice goes to the banner that just faded. Requires initView to have run.
     */
    public void switchTopMessageForce() {//无论当前是否有消息，都强制切换消息展示
        if (nextTopMessageView.equals(topMessageView0)) {
            getTopMessageHideAnimator(topMessageView1);
            getTopMessageEnterAnimator(topMessageView0, 0);
            nextTopMessageView = topMessageView1;
        } else {
            getTopMessageHideAnimator(topMessageView0);
            getTopMessageEnterAnimator(topMessageView1, 1);
            nextTopMessageView = topMessageView0;
        }
    }

    /**
     * Both banners must exist and be GONE. A fading banner stays VISIBLE until its fade ends, so
     * notices arriving during a fade are queued.
     */
    private boolean isTopViewFirstShow() {
        return topMessageView0 != null &&
                topMessageView0.getVisibility() == View.GONE
                && topMessageView1 != null &&
                topMessageView1.getVisibility() == View.GONE;
    }

    /**
     * setShowRank runs even for an already visible banner, which then returns without animating.
     * When the width is still 0, because the view has not been measured, the banner appears
     * instantly and the other one is hidden without a fade.
     */
    private void getTopMessageEnterAnimator(final TopPKMessageView topMessageView, final int index) {
        if (topMessageView == null) {
            return;
        }
        topMessageView.setShowRank();
        if (topMessageView.getVisibility() == View.VISIBLE) {
            return;
        }
        final float mWidth = topMessageView.getMeasuredWidth();
        if (mWidth <= 0.0f) {
            topMessageView.setVisibility(View.VISIBLE);
            if (index == 0) {
                topMessageView1.setVisibility(View.GONE);
            } else {
                topMessageView0.setVisibility(View.GONE);
            }
            return;
        }

        // Slide runs from a full width off-screen to 12dp right; for example, at 300px wide and
        // density 3 it moves from -300px to 36px over one second.
        int leftTo = AndroidUtils.dip2px(mContext, 12.0f);
        TranslateAnimation transAnimation
                = new TranslateAnimation(0 - mWidth, leftTo, 0.0f, 0.0f);
        transAnimation.setDuration(1000);
        transAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        transAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        topMessageView.setVisibility(View.VISIBLE);
        topMessageView.startAnimation(transAnimation);
    }

    /**
     * setHideRank runs even when the banner is already GONE. Otherwise the banner fades from alpha
     * 1 to 0 over 700ms and is set GONE only in onAnimationEnd.
     */
    private void getTopMessageHideAnimator(final TopPKMessageView topMessageView) {
        if (topMessageView == null) {
            return;
        }
        topMessageView.setHideRank();

        if (topMessageView.getVisibility() == View.GONE) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.0f);
        alphaAnimation.setDuration(700);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                topMessageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        topMessageView.startAnimation(alphaAnimation);
    }

    /**
     * Assist events show a notice only for an over-limit PKFavorCartResponseData, once per mPkId.
     * Share events log a click with VideoCallPk=1, but only once bbConnectingModel has been set.
     */
    @Override
    public void onEvent(String eventType, Object object) {
        if ("com.taobao.taolive.room.pk.assist".equals(eventType)) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onEvent assist " + mPkId);
            if (object instanceof PKFavorCartResponseData) {
                if (((PKFavorCartResponseData) object).model != null && ((PKFavorCartResponseData) object).model.overLimit) {
                    if (!pkFavorMap.containsKey(mPkId)) {
                        pkFavorMap.put(mPkId, true);
                        showMessageView(((PKFavorCartResponseData) object).model);
                    }
                }
            }
        } else if (PKConstants.EVENT_PK_CALL_FRIEND_SHARE.equals(eventType)) {
            if (null != bbConnectingModel) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("VideoCallPk", "1");
                PKTrackUtil.clickTrack("VideoCallPK-share",
                        bbConnectingModel.bUserId, bbConnectingModel.bRoomId,
                        String.valueOf(mPkId), hashMap);
            }
        }
    }

    /**
     * If the login adapter is null, the model keeps its default userId and name.
     */
    private void showMessageView(PKFavorModel pkFavorModel) {
        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onEvent assist PKUserInfoModel = " + JSON.toJSONString(pkFavorModel));
        PKUserInfoModel model = new PKUserInfoModel();
        ILoginAdapter login = TLiveAdapter.getInstance().getLoginAdapter();
        if (login != null) {
            model.userId = Long.valueOf(login.getUserId());
            model.name = login.getNick();
        }
        // Called only for over-limit models from onEvent, so the MSG_TYPE_MY branch is not reached
        // from there.
        if (pkFavorModel.overLimit) {
            showTopMessage(PKConstants.MSG_TYPE_MY_OVERLIMIT, model);
        } else {
            showTopMessage(PKConstants.MSG_TYPE_MY, model);
        }
    }

    /**
     * Must match the names tested in onEvent for each event to be handled.
     */
    @Override
    public String[] observeEvents() {
        return new String[]{"com.taobao.taolive.room.pk.assist", PKConstants.EVENT_PK_CALL_FRIEND_SHARE};
    }

    /**
     * Shared by both banners. When a banner finishes, it pulls the next queued notice into the
     * other banner; if the poll yields no ChatTopMessage, the current banner stays.
     */
    private TopPKMessageView.TopMsgShowStatusLisener mTopViewListener = new TopPKMessageView.TopMsgShowStatusLisener() {
        @Override
        public void onTopViewShowEnd() {
            //topView 展示结束 弹出新消息，如果当前屏幕上有消息，也转发消息展示
            synchronized (this) {
                if (mTopMessageQueue != null) {
                    PriorityElem elem = mTopMessageQueue.pollMessage();
                    if (elem instanceof ChatTopMessage) {
                        nextTopMessageView.setTopViewStyle((ChatTopMessage) elem);
                        switchTopMessageForce();
                    }
                }
            }
        }

        // Fades out both banners at once.
        @Override
        public void onTopViewHideForce() {
            closeTopMessageAll();
        }
    };

    /**
     * After this, no events or live messages reach the controller, and any queued notices are
     * discarded.
     */
    @Override
    public void onDestroy() {
        if (topMessageView0 != null) {
            topMessageView0.setHideRank();
        }
        if (topMessageView1 != null) {
            topMessageView1.setHideRank();
        }
        if (pkFavorMap != null) {
            pkFavorMap.clear();
        }
        if (mTopMessageQueue != null) {
            mTopMessageQueue.clearTopMessage();
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    /**
     * The payload string is parsed as JSON into PKUserInfoModel, and only the current PK is shown.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int messageType, Object object) {
            if (messageType == 1061) {
                if (object instanceof String) {
                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onMessageReceived assist " + object);
                    PKUserInfoModel pkUserInfoModel = JSON.parseObject(String.valueOf(object), PKUserInfoModel.class);
                    if (pkUserInfoModel != null) {
                        if (mPkId == pkUserInfoModel.pkId) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onMessageReceived assist pikd = " + mPkId);
                            // Example: a logged-in id of "123" and a userId of 123 give "123"
                            // equal to "123", so MSG_TYPE_MY; any other sender gives
                            // MSG_TYPE_OTHER.
                            int type = TextUtils.equals(TLiveAdapter.getInstance().getLoginAdapter().getUserId(), String.valueOf(pkUserInfoModel.userId)) ? PKConstants.MSG_TYPE_MY : PKConstants.MSG_TYPE_OTHER;
                            showTopMessage(type, pkUserInfoModel);
                        }
                    }
                }
            }
        }
    };

}
