/*
 * Drives a live room's chat panel: a scrolling list of comments plus two banner views that take
 * turns at the top. The constructor registers a type-filtered message listener and requests a
 * component list. startMessageLoop does nothing until that request has finished, whether it
 * succeeded or failed; after that a WeakHandler polls the engine's message pool every 1000 ms and
 * feeds the rows into ChatListAdapter. FOLLOW-marked chat messages, along with other filtered
 * message types and auction events, become ChatTopMessage banners. A banner shows at once if both
 * views are hidden or it outranks both; otherwise it waits in mTopMessageQueue until a banner
 * reports it has finished. initView must run before list rows are accepted, and destroy detaches
 * the listeners and clears the queue and adapter.
 */
package com.taobao.taolive.room.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.GardeLixRecyclerView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponse;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponseData;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.adapter.ChatListAdapter;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.model.BizInfoItem;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.ui.view.TopMessageView;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.ConventionItem;
import com.taobao.taolive.sdk.model.common.UserLevelAvatar;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.LiveCommonTipsMsg;
import com.taobao.taolive.sdk.model.message.LiveSystemMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.taolive.sdk.utils.MsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The class is both an event-center observer, through observeEvents and onEvent, and the target of
 * its own WeakHandler, through handleMessage. Each method first defers to $ipChange when it is
 * set.
 */
@SuppressWarnings("deprecation")
public class ChatController implements IEventObserver, IHandler {
    /**
     * When non-null, every method hands its arguments to this object under its method descriptor
     * and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "ChatController";

    private static final int DEFAULT_GET_CHAT_MESSAGES_COUNT = 2;
    /**
     * Gap in ms between pool polls. Each MSG_GET_CHAT_MESSAGES tick re-posts itself with this
     * delay, so the loop runs about once a second until the handler is cleared.
     */
    private static final int DEFAULT_GET_CHAT_MESSAGES_DELAY = 1000;
    /**
     * Height in px of the top fade, used both as the gradient's end y and as the height passed to
     * setCustomDraw.
     */
    private static final int DRAW_HEIGHT = 50;
    /**
     * Handler what-codes. 1000 runs one poll and schedules the next; 1001 is a one-shot delayed
     * start of the loop, posted from init.
     */
    private static final int MSG_GET_CHAT_MESSAGES = 1000;
    private static final int MSG_HOLDER_MESSAGE = 1001;
    private Context mContext;
    private GardeLixRecyclerView mMsgRecyclerView;
    private View mContainer;
    /**
     * Handler bound to this IHandler. startLooper, stopLooper and onGetHistoryMessage remove every
     * pending message first, so a restart replaces the pending chain instead of adding a second
     * one.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * getMessages and the 1029 batch path move this forward, and reset sets it back to 0.
     */
    public Long mStartMessageId = 0L;//最新消息id
    /**
     * Set by init once the views are wired. addItem, onGetHistoryMessage, onResume and onPause all
     * do nothing while it is false.
     */
    private boolean mIsAttatched = false;
    private IOnChatItemClickListener mOnChatItemClickListener;
    private ChatListAdapter mAdapter;

    /**
     * The two banner views are used in turn. nextTopMessageView is the one to style and slide in
     * next, and switchTopMessageForce flips it to the other view after each show.
     */
    private TopMessageView topMessageView0;
    private TopMessageView topMessageView1;
    public TopMessageView nextTopMessageView;

    public boolean mIsAnchor = false;
    /**
     * Latest RecyclerView scroll state, written by ChatController$5. Only 0 (idle) allows the
     * automatic jump to the newest row.
     */
    public int mRecyclerViewState = 0;
    private ScrollableLayout mScrollableLayout;

    private boolean mLandscape;
    private boolean mFromWeex;
    /**
     * Read in init from mVideoInfo.fetchCommentsUseMtop. When true, the engine's start, pause,
     * resume and stop fetch calls go with the local loop. When false, init calls pullChatMessage
     * instead and the loop methods skip those engine calls.
     */
    private boolean isNewApi = true;//是否使用新接口

    public LivePriorityQueue mTopMessageQueue = new LivePriorityQueue();//topview消息队列
    /**
     * Reply to the constructor's component request. It stays null if the request failed or the
     * reply is of another type, and it is read only by isSupportRankComponent.
     */
    public MtopMediaplatformDetailComponentlistResponse mComponentlistResponse;
    /**
     * Set to true on success, error and system error alike. It gates startMessageLoop and the 1005
     * and 1040 banners.
     */
    public boolean mRequestComponentListFinished;//请求结束


    /**
     * Registers a listener for seven message types, then requests the component list
     * asynchronously. Whichever callback fires marks the request finished and calls
     * startMessageLoop, so polling begins after the reply even when the request failed.
     */
    public ChatController(Context context, boolean isAnchor, boolean isLandscape) {
        mContext = context;
        mLandscape = isLandscape;
        mIsAnchor = isAnchor;
        //注册消息listener
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean filter(int type) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(type)});
                }
                // Only these types reach mMessageListener. There, 1015 and 1029 are handled
                // directly and every other type is passed to showTopMessage.
                return type == 1011
                        || type == 1015
                        || type == 1029
                        || type == 1005
                        || type == 1040
                        || type == 1051
                        || type == 1057;
            }
        });

        //请求组件列表
        ComponentListInfo.getInstance().getComponentList(new INetworkListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
                    return;
                }
                // Marked before the type check, so a reply of an unexpected type still releases
                // the loop gate; only mComponentlistResponse stays null.
                mRequestComponentListFinished = true;
                if (netBaseOutDo instanceof MtopMediaplatformDetailComponentlistResponse) {
                    mComponentlistResponse = (MtopMediaplatformDetailComponentlistResponse) netBaseOutDo;
                }
                startMessageLoop();
            }

            @Override
            public void onError(int i, NetResponse netResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                    return;
                }
                mRequestComponentListFinished = true;
                startMessageLoop();
            }

            @Override
            public void onSystemError(int i, NetResponse netResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                    return;
                }
                mRequestComponentListFinished = true;
                startMessageLoop();
            }
        });

    }

    /**
     * 是否支持等级
     */
    private boolean isSupportRankComponent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isSupportRankComponent.()Z", new Object[]{this});
        }
        // Scans the result list for the rank component's fedName. A null response, data or list,
        // as after a failed request, gives false, which turns off ranks on the 1005 and 1040
        // banners.
        if (mComponentlistResponse != null && mComponentlistResponse.getData() != null && mComponentlistResponse.getData().result != null) {
            ArrayList<MtopMediaplatformDetailComponentlistResponseData.Component> list = mComponentlistResponse.getData().result;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if ("@ali/rax-live-intimacy-rank".equals(list.get(i).fedName)) {//fedName配置开启等级开关
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * TopMsg 入口
     */
    public void showTopMessage(int type, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showTopMessage.(ILjava/lang/Object;)V", new Object[]{this, new Integer(type), data});
            return;
        }
        // Holds the controller's lock while a banner is built, one of the two views is chosen for
        // it and the queue is updated.
        synchronized (this){
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "showTopMessage:" + type);

            // null means the type is unknown or its data was unusable; in that case nothing is
            // shown or queued.
            ChatTopMessage chatTopMessage = setupChatTopMessage(type, data);
            if (chatTopMessage == null || mTopMessageQueue == null || nextTopMessageView==null) {
                return;
            }

            // Shown immediately when both views are GONE or the new message outranks both.
            // Otherwise it is queued, with its own isMerge flag passed to the queue.
            if (isTopViewFirstShow() || isHighRank(chatTopMessage)) {
                TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "showTopMessage, switch:"+type);
                nextTopMessageView.setTopViewStyle(chatTopMessage);
                switchTopMessageForce();
            } else {
                TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "showTopMessage, queue:"+type);
                mTopMessageQueue.offerTopQueue(chatTopMessage, chatTopMessage.isMerge());
            }
        }
    }


    /**
     * 生成ChatTopMessage
     */
    private ChatTopMessage setupChatTopMessage(int type, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ChatTopMessage) ipChange.ipc$dispatch("setupChatTopMessage.(ILjava/lang/Object;)Lcom/taobao/taolive/room/ui/chat/ChatTopMessage;", new Object[]{this, new Integer(type), data});
        }
        // Stays null unless a branch builds a message, so unmatched types and failed parses return
        // null to showTopMessage.
        ChatTopMessage chatTopMessage = null;
        // FOLLOW chat messages from onGetMessages arrive here as type 1049; data of any other
        // class is ignored.
        if (type == 1049) {
            if (data instanceof ChatMessage) {
                chatTopMessage = new ChatTopMessage(type, (ChatMessage) data);
            }
        } else if (type == 1011) {
            // data is cast to String without a check. The nick goes through hideNick, and an empty
            // result gives no banner.
            String userNick = StringUtil.hideNick((String) data);
            if (!TextUtils.isEmpty(userNick)) {
                chatTopMessage = new ChatTopMessage(type, userNick, null, null);
            }

        } else if (type == 1057) {// 系统消息
            // Cast without a type check. A missing or unparsable bgColor is caught and leaves 0,
            // and 0 keeps the banner's default background.
            LiveCommonTipsMsg commonTipsMsg = (LiveCommonTipsMsg) data;
            int bgColor = 0;
            try {
                bgColor = Color.parseColor(commonTipsMsg.bgColor);
            } catch (Exception e) {
            }
            chatTopMessage = new ChatTopMessage(type, commonTipsMsg.userNick, commonTipsMsg.text, null, commonTipsMsg.identify, true);
            if (bgColor != 0) {
                chatTopMessage.setBgColor(bgColor);
            }
        } else if (type == 1005) {// 进入
            // Needs video info and a finished component request. Visitor identity comes from the
            // cached mess info when it has one, otherwise from the video info, and the text is
            // built from the logged-in user's short nick.
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && mRequestComponentListFinished) {
                LiveDetailMessinfoResponseData messData = LiveDetailMessInfo.sMessInfoData;
                HashMap<String, String> identify = messData != null && messData.visitorIdentity != null
                        ? messData.visitorIdentity : videoInfo.visitorIdentity;
                String loginNick = GardeLixAdapters.getLoginAdapter().getNick();
                if (!TextUtils.isEmpty(loginNick)) {
                    chatTopMessage = new ChatTopMessage(type, loginNick, mContext.getString(R.string.agj, StringUtil.getShortNick(loginNick)), null, identify, isSupportRankComponent());
                }
            }
        } else if (type == 1040) {

            try {
                // Parses the JSON avatar payload and skips an empty user id or the logged-in
                // user's own id. Any parse error is swallowed and the result stays null.
                if (data instanceof String && mRequestComponentListFinished) {

                    UserLevelAvatar commonPowerTypeModel = JSON.parseObject((String) data, UserLevelAvatar.class);
                    if (commonPowerTypeModel != null && !TextUtils.isEmpty(commonPowerTypeModel.userid) && !TextUtils.equals(commonPowerTypeModel.userid, GardeLixAdapters.getLoginAdapter().getUserId())) {

                        chatTopMessage = new ChatTopMessage(type, commonPowerTypeModel.nick, mContext.getString(R.string.agj, StringUtil.getShortNick(commonPowerTypeModel.nick)), null, commonPowerTypeModel.identify, isSupportRankComponent());

                    }
                }
            } catch (Exception e) {
            }


        } else if (type == 2037) {
            // Auction data is a Map whose extParams string parses as BizInfoItem. fansLevel
            // becomes the identify entry and the text is the name, a space and the content; for
            // example, userName "A" with content "bid 5" gives "A bid 5".
            if (data instanceof Map) {
                String iconInfo = (String) ((Map) data).get("extParams");
                if (!TextUtils.isEmpty(iconInfo)) {
                    BizInfoItem bizInfoItem = null;
                    try {
                        bizInfoItem = JSONObject.parseObject(iconInfo, BizInfoItem.class);
                    } catch (Exception e) {
                    }
                    if (bizInfoItem != null) {
                        HashMap<String, String> identify = new HashMap<>();
                        identify.put("fanLevel", bizInfoItem.fansLevel);
                        chatTopMessage = new ChatTopMessage(type, bizInfoItem.userName, bizInfoItem.userName + " " + bizInfoItem.content, null, identify, true);
                    }
                }
            }
        }
        return chatTopMessage;
    }

    public void doBroadCast(Map<String, String> broadCastMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doBroadCast.(Ljava/util/Map;)V", new Object[]{this, broadCastMsg});
            return;
        }
        // Only the first entry of the map is used: its key becomes the sender nick and its value
        // the text. For example, {"Host": "Welcome"} adds one convention row from Host.
        if (broadCastMsg != null && broadCastMsg.size() > 0) {
            String messageKey = broadCastMsg.keySet().iterator().next();
            ChatMessage conventionMessage = ChatTopMessage.createConventionMessage(messageKey, broadCastMsg.get(messageKey), R.color.a14);
            addItem(conventionMessage);
        }
    }

    private void ajustChatFrameHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ajustChatFrameHeight.()V", new Object[]{this});
            return;
        }
        // Fixed heights for custom-service rooms: 232 dp for the container and 201 dp for the
        // list. Missing layout params are created at full width.
        if (mContainer != null) {
            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 232));
            } else {
                params.height = DensityUtil.dip2px(mContext, 232);
            }
            mContainer.setLayoutParams(params);
        }

        if (mMsgRecyclerView != null) {
            ViewGroup.LayoutParams params = mMsgRecyclerView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 201));
            } else {
                params.height = DensityUtil.dip2px(mContext, 201);
            }
            mMsgRecyclerView.setLayoutParams(params);

        }
    }

    private void addCustomPaint() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addCustomPaint.()V", new Object[]{this});
            return;
        }
        // With DST_OUT, opaque parts of the drawn gradient erase what lies beneath them. A
        // white-to-transparent gradient over the first DRAW_HEIGHT px therefore clears the very
        // top most, and the list fades in below it.
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAlpha(0xffffffff);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // A software layer gives the erase an offscreen bitmap of the list alone to work on.
        // setWillNotDraw(false) makes the view run its own draw pass so the custom paint is
        // applied.
        mMsgRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mMsgRecyclerView.setWillNotDraw(false);

        Shader fadingEdgeShader;
        //创建渲染器，顶部边缘的透明度渐变
        fadingEdgeShader =
                new LinearGradient(
                        0,
                        0,
                        0,
                        DRAW_HEIGHT,
                        new int[]{Color.WHITE, Color.TRANSPARENT},
                        new float[]{0.0f, 1.0f},
                        Shader.TileMode.CLAMP
                );
        mMsgRecyclerView.setCustomDraw(mPaint, fadingEdgeShader, true, DRAW_HEIGHT);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Does nothing until a container has been inflated; both initView overloads call this
        // right after inflating.
        if (mContainer != null) {
            mMsgRecyclerView = (GardeLixRecyclerView) mContainer.findViewById(R.id.b50);
            // Only the ViewGroup overload sets mFromWeex. In that case the list wraps its content
            // with a 25 dp top margin.
            if (mFromWeex) {
                //weex添加
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mMsgRecyclerView.getLayoutParams();
                if (linearLayoutParams == null) {
                    linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linearLayoutParams.topMargin = AndroidUtils.dip2px(mContext, 25);
                mMsgRecyclerView.setLayoutParams(linearLayoutParams);
            }
            addCustomPaint();

            // Both banners start hidden and share mTopViewLisener, and topMessageView0 is filled
            // first.
            topMessageView0 = (TopMessageView) mContainer.findViewById(R.id.bqb);
            topMessageView1 = (TopMessageView) mContainer.findViewById(R.id.bqc);
            topMessageView0.setVisibility(View.GONE);
            topMessageView1.setVisibility(View.GONE);
            topMessageView0.setShowStatusLisener(mTopViewLisener);
            topMessageView1.setShowStatusLisener(mTopViewLisener);
            nextTopMessageView = topMessageView0;
            mAdapter = new ChatListAdapter(mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // Stacking from the end keeps a short list anchored at the bottom, where new rows
            // appear.
            layoutManager.setStackFromEnd(true);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mMsgRecyclerView.setLayoutManager(layoutManager);
            mMsgRecyclerView.setAdapter(mAdapter);
            // Mirrors the scroll state into mRecyclerViewState for the auto-scroll checks in
            // addItem and onGetMessages.
            mMsgRecyclerView.setOnScrollListener(new ChatController$5(this));

            // Set before any loop start so that rows and history batches are accepted from here
            // on.
            mIsAttatched = true;
            TBLiveEventCenter.getInstance().registerObserver(this);
            TBLiveDataModel dataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (dataModel != null && dataModel.mVideoInfo != null) {
                isNewApi = dataModel.mVideoInfo.fetchCommentsUseMtop;
            }
            // Old API: the engine is asked to pull chat messages directly, and the engine fetch
            // calls in the loop methods are skipped.
            if (!isNewApi) {
                TBLiveVideoEngine.getInstance().pullChatMessage();
            }
            // At device level 2 with the holder config on, the start is deferred 3000 ms through
            // MSG_HOLDER_MESSAGE. Otherwise it starts now, still subject to the component-list
            // gate.
            boolean useHandler = TBLiveGlobals.getDeviceLevel() == 2 ? true : false;

            if (TaoLiveConfig.enableHolderPM() && useHandler) {
                if (mHandler == null) {
                    mHandler = new WeakHandler(this);
                }
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(MSG_HOLDER_MESSAGE, 3000l);
            } else {
                startMessageLoop();
            }

            // Registers the list with the global root layout as an inner scrollable view; destroy
            // removes it again.
            mScrollableLayout = TBLiveGlobals.findGlobalRootLayout(mContext);
            if (mScrollableLayout != null) {
                mScrollableLayout.addInnerScrollableView(mMsgRecyclerView);
            }

            // 定制服务聊天框高度调节
            if (TBLiveGlobals.isCustomServiceRoom()) {
                ajustChatFrameHeight();
            }

            //粉丝团
            FansLevelInfo.getInstace().getResources();

        }
    }

    public View initView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("initView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
        }
        // A null parent inflates nothing and returns the current container, which may be null.
        if (viewGroup != null) {
            mFromWeex = true;
            // Inflated without attaching, so the caller adds the returned view to its parent
            // itself.
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.y6, viewGroup, false);
            init();
        }
        return mContainer;
    }


    /**
     * 初始化
     */
    public View initView(ViewStub layoutStub) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("initView.(Landroid/view/ViewStub;)Landroid/view/View;", new Object[]{this, layoutStub});
        }
        // A null stub inflates nothing; a stub can be inflated only once, so this overload is
        // meant to be called a single time.
        if (layoutStub != null) {
            layoutStub.setLayoutResource(R.layout.y6);
            mContainer = layoutStub.inflate();
            init();
        }

        return mContainer;
    }

    /**
     * 退出页面时调用
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Unregisters from the event center, stops polling and removes the message listener before
        // the banners, queue and adapter are cleared.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        stopMessageLoop();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        if (mScrollableLayout != null) {
            mScrollableLayout.removeInnerScrollableView(mMsgRecyclerView);
        }

        if (topMessageView0 != null) {
            topMessageView0.setHideRank();
        }
        if (topMessageView1 != null) {
            topMessageView1.setHideRank();
        }
        if (mTopMessageQueue != null) {
            mTopMessageQueue.clearTopMessage();
        }
        if (mAdapter != null) {
            mAdapter.destory();
        }

    }


    private void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        // Replay reset: empties the list, restarts polling from id 0, then fades out both banners
        // and empties the queue. mMsgRecyclerView must already exist.
        mStartMessageId = 0l;
        mMsgRecyclerView.setVisibility(View.VISIBLE);
        if (mAdapter != null) {
            mAdapter.clear();
        }
        startMessageLoop();
        closeTopMessageAll();
        if (mTopMessageQueue != null) {
            mTopMessageQueue.clearTopMessage();
        }

    }


    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        // Polling is paused before the panel is hidden; show resumes it before making the panel
        // visible again.
        onPause();
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        onResume();
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    private void addItem(ChatMessage chatMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addItem.(Lcom/taobao/taolive/sdk/model/message/ChatMessage;)V", new Object[]{this, chatMessage});
            return;
        }
        // A row is dropped unless the controller is attached and the message is marked on-screen.
        // chatMessage must not be null, because isOnScreen is read.
        if (mIsAttatched && chatMessage.isOnScreen && mAdapter != null) {
            mAdapter.addItem(chatMessage);
            // Jumps to the last row only while the list is idle, so a user scrolling back through
            // older rows is not pulled down.
            if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mMsgRecyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);
            }
        }
    }

    public void setBackGroundColor(String startColorString, String endColorString) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackGroundColor.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, startColorString, endColorString});
            return;
        }
        // Both colors are required. Color.parseColor rejects a malformed string with
        // IllegalArgumentException, which is caught here and leaves the current background in
        // place.
        if (mAdapter == null || TextUtils.isEmpty(startColorString) || TextUtils.isEmpty(endColorString)) {
            return;
        }

        try {
            int startColor = Color.parseColor(startColorString);
            int endColor = Color.parseColor(endColorString);
            int[] colors = new int[]{startColor, endColor};
            // A left-to-right gradient with 3 dp corners, handed to the adapter for comment
            // backgrounds.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientDrawable.setCornerRadius(AndroidUtils.dip2px(mContext, 3));
            int padding = AndroidUtils.dip2px(mContext, 4);
            gradientDrawable.setBounds(padding, padding, padding, padding);
            mAdapter.setCommentBackgroundDrawable(gradientDrawable);
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }
        // MSG_GET_CHAT_MESSAGES polls once, even when nothing comes back, and re-posts itself 1000
        // ms later, so it keeps going until something clears the handler. MSG_HOLDER_MESSAGE only
        // starts the loop.
        switch (msg.what) {
            case MSG_GET_CHAT_MESSAGES:
                ArrayList<ChatMessage> chatMessages = getMessages(mStartMessageId);
                if (chatMessages != null && chatMessages.size() > 0) {
                    onGetMessages(chatMessages);
                }
                mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES, DEFAULT_GET_CHAT_MESSAGES_DELAY);
                break;
            case MSG_HOLDER_MESSAGE:
                startMessageLoop();
                break;
        }
    }

    private ArrayList<ChatMessage> getMessages(long m) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ArrayList) ipChange.ipc$dispatch("getMessages.(J)Ljava/util/ArrayList;", new Object[]{this, new Long(m)});
        }
        // Takes a random 1 to 8 messages per tick: nextInt(8) gives 0 to 7, plus 1. At one tick a
        // second, at most 8 rows arrive per second.
        int getSize = new Random().nextInt(8) + 1;
        Log.i("ZZZZZ", "getMessages size = " + getSize);
        ArrayList<ChatMessage> messages = TBLiveVideoEngine.getInstance().getMessagesFromPool(m, getSize);
        if (messages != null && messages.size() > 0) {
            for (ChatMessage chatMessage : messages) {
                // Content that begins with this fixed prefix marks a FOLLOW message, which
                // onGetMessages turns into a banner; everything else becomes a plain TXT row.
                if (!TextUtils.isEmpty(chatMessage.mContent) && chatMessage.mContent.startsWith("\u2042\u2230\u23c7")) {
                    chatMessage.mType = ChatMessage.MessageType.FOLLOW;
                } else {
                    chatMessage.mType = ChatMessage.MessageType.TXT;
                }
            }
            // The next call starts from the id of the last message returned here; an empty or null
            // batch leaves the id unchanged.
            mStartMessageId = messages.get(messages.size() - 1).mMessageId;
        }

        return messages;
    }

    public void onGetHistoryMessage(ArrayList<ChatMessage> messages) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onGetHistoryMessage.(Ljava/util/ArrayList;)V", new Object[]{this, messages});
            return;
        }
        // Ignored before init. Otherwise it shows the batch and restarts the 1000 ms poll timer,
        // dropping any queued poll or pending holder message.
        if (mIsAttatched) {
            onGetMessages(messages);
            // 每隔一段时间获取消息
            if (mHandler == null) {
                mHandler = new WeakHandler(this);
            }
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES, DEFAULT_GET_CHAT_MESSAGES_DELAY);
        }
    }

    private void onGetMessages(ArrayList<ChatMessage> messages) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onGetMessages.(Ljava/util/ArrayList;)V", new Object[]{this, messages});
            return;
        }
        // Splits the batch: FOLLOW messages go to showTopMessage as type 1049, and the rest keep
        // their order and are added in a single adapter call.
        ArrayList<ChatMessage> listRows = new ArrayList<ChatMessage>();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).mType == ChatMessage.MessageType.FOLLOW) {
                showTopMessage(1049, messages.get(i));
            } else {
                listRows.add(messages.get(i));
            }
        }
        if (listRows.size() > 0) {
            if (mAdapter != null) {
                mAdapter.addItems(listRows);

                if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mMsgRecyclerView.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);
                }
            }
        }


    }

    public void startMessageLoop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startMessageLoop.()V", new Object[]{this});
            return;
        }
        // No-op until the component request has finished; the constructor's callbacks call it
        // again at that point. On the new API, the engine fetch starts before the local poll.
        if (mRequestComponentListFinished) {
            if (isNewApi) {
                TBLiveVideoEngine.getInstance().startGetNewMessage();
            }
            startLooper();
        }
    }

    private void pauseMessageLoop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pauseMessageLoop.()V", new Object[]{this});
            return;
        }
        // The engine fetch is paused only on the new API; the local poll is always cleared.
        if (isNewApi) {
            TBLiveVideoEngine.getInstance().pauseGetNewMessage();
        }
        stopLooper();
    }

    private void resumeMessageLoop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resumeMessageLoop.()V", new Object[]{this});
            return;
        }
        // Pairs with pauseMessageLoop. Unlike startMessageLoop, it does not check the
        // component-list flag.
        if (isNewApi) {
            TBLiveVideoEngine.getInstance().resumeGetNewMessage();
        }
        startLooper();
    }

    private void stopMessageLoop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopMessageLoop.()V", new Object[]{this});
            return;
        }
        // The engine fetch is stopped rather than paused, and then all pending handler messages
        // are removed.
        if (isNewApi) {
            TBLiveVideoEngine.getInstance().stopGetNewMessage();
        }
        stopLooper();
    }

    private void startLooper() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startLooper.()V", new Object[]{this});
            return;
        }
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        // Clears queued polls first so that repeated starts never run two chains; the first poll
        // then runs right away instead of after the delay.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_GET_CHAT_MESSAGES);
    }

    private void stopLooper() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopLooper.()V", new Object[]{this});
            return;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // call when outter onResume
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        // Has no effect before init has attached the views.
        if (mIsAttatched) {
            resumeMessageLoop();
        }
    }

    // call when outter onPause
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        // Has no effect before init has attached the views.
        if (mIsAttatched) {
            pauseMessageLoop();
        }
    }

    //消失
    public void closeTopMessageAll() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeTopMessageAll.()V", new Object[]{this});
            return;
        }
        // Fades out whichever banners are visible; mTopMessageQueue is left as it is.
        getTopMessageHideAnimator(topMessageView0);
        getTopMessageHideAnimator(topMessageView1);

    }

    //展示
    public void switchTopMessageForce() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("switchTopMessageForce.()V", new Object[]{this});
            return;
        }

        // nextTopMessageView must already be styled. It slides in while the other view fades out,
        // then the pointer flips. For example, with next set to view0: view1 hides, view0 enters,
        // and next becomes view1.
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
     * 是否高于两个View的等级
     */
    private boolean isHighRank(ChatTopMessage chatTopMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isHighRank.(Lcom/taobao/taolive/room/ui/chat/ChatTopMessage;)Z", new Object[]{this, chatTopMessage});
        }
        // True only when both views exist and each reports the message as higher rank; a missing
        // view gives false.
        if (topMessageView0 != null && topMessageView0.isHighRank(chatTopMessage) && topMessageView1 != null && topMessageView1.isHighRank(chatTopMessage)) {
            return true;
        }

        return false;
    }

    private boolean isTopViewFirstShow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isTopViewFirstShow.()Z", new Object[]{this});
        }
        // True only when both views exist and are GONE, so no banner is on screen or still fading
        // out.
        if (topMessageView0 != null && topMessageView0.getVisibility() == View.GONE && topMessageView1 != null && topMessageView1.getVisibility() == View.GONE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 左侧进入动画
     */
    private void getTopMessageEnterAnimator(final TopMessageView view, final int viewIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getTopMessageEnterAnimator.(Lcom/taobao/taolive/room/ui/view/TopMessageView;I)V", new Object[]{this, view, new Integer(viewIndex)});
            return;
        }
        if (view == null) {
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "getTopMessageEnterAnimator:"+view.getMessage().getType());
        // Rank display is switched on even when the view is already visible; in that case the
        // method returns without replaying the slide.
        view.setShowRank();
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // An unmeasured view has width 0, so it is shown at once and the other view hidden, with
        // no animation.
        float distance = view.getMeasuredWidth();
        if (distance <= 0) {//距离无效
            view.setVisibility(View.VISIBLE);
            if (viewIndex == 0) {
                topMessageView1.setVisibility(View.GONE);
            } else {
                topMessageView0.setVisibility(View.GONE);
            }
            return;
        }
        // Slides in from one full width to the left; for example, a 300 px wide view moves from x
        // -300 to 0 over 400 ms.
        TranslateAnimation animation = new TranslateAnimation(0 - distance, 0, 0, 0);
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }
                TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "getTopMessageEnterAnimator, onAnimationStart: "+view.getMessage().getType());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }

            }
        });
        TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "getTopMessageEnterAnimator, start anim: "+view.getMessage().getType());
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    private void getTopMessageHideAnimator(final TopMessageView view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getTopMessageHideAnimator.(Lcom/taobao/taolive/room/ui/view/TopMessageView;)V", new Object[]{this, view});
            return;
        }
        if (view == null) {
            return;
        }

        // The rank is hidden even when the view is already GONE, before that early return.
        view.setHideRank();
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // A 200 ms fade. The view becomes GONE only in onAnimationEnd, so isTopViewFirstShow stays
        // false until the fade has finished.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        animation.setAnimationListener(new Animation.AnimationListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }
                view.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }
            }
        });


        view.startAnimation(animation);
    }


    @Override
    public void onEvent(String event, Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, object});
            return;
        }
        // Handles the five events from observeEvents. Auction prices become type 2037 banners, and
        // the babylist visibility flag hides the chat when true and shows it when false, but only
        // once a container exists.
        if ("com.taobao.taolive.room.add_item_lists".equals(event)) {
            addItemList(object);
        } else if ("com.taobao.taolive.room.update_chat_frame".equals(event)) {
            updateForReplay(object);
        } else if ("com.taobao.taolive.room.add_item".equals(event)) {
            if (object instanceof ChatMessage) {
                addItem((ChatMessage) object);
            }
        } else if ("com.taobao.taolive.room.add_price_from_auction".equals(event)) {
            showTopMessage(2037, object);
        } else if ("com.taobao.taolive.room.timeshift_babylist_visibility".equals(event)) {
            if (object instanceof Boolean && mContainer != null) {
                if ((Boolean) object) {
                    hide();
                } else {
                    show();
                }
            }
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        return new String[]{
                "com.taobao.taolive.room.add_item_lists",
                "com.taobao.taolive.room.update_chat_frame",
                "com.taobao.taolive.room.add_item",
                "com.taobao.taolive.room.add_price_from_auction",
                "com.taobao.taolive.room.timeshift_babylist_visibility"
        };
    }


    /**
     * Status 5 hides the panel; every other status leaves it as it is.
     */
    public void onVideoStatusChanged(int status) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoStatusChanged.(I)V", new Object[]{this, new Integer(status)});
            return;
        }
        if (status == 5) {
            hide();
        }
    }

    private void addItemList(Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addItemList.(Ljava/lang/Object;)V", new Object[]{this, object});
            return;
        }
        // Only VideoInfo payloads are used. Each convention item needs both content and a mock
        // nick to be added as a row.
        if (object instanceof VideoInfo) {
            VideoInfo videoInfo = (VideoInfo) object;
            if (videoInfo.conventionList != null && videoInfo.conventionList.size() > 0) {
                for (int i = 0; i < videoInfo.conventionList.size(); i++) {
                    ConventionItem conventionItem = videoInfo.conventionList.get(i);
                    if (!TextUtils.isEmpty(conventionItem.content) && !TextUtils.isEmpty(conventionItem.mockNick)) {
                        ChatMessage conventionMessage = ChatTopMessage.createConventionMessage(conventionItem.mockNick, conventionItem.content, R.color.a14);
                        addItem(conventionMessage);
                    }

                }
            }
        }
    }


    /**
     * 回放刷新
     *
     * @param object isReset 清空listView
     */
    private void updateForReplay(Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateForReplay.(Ljava/lang/Object;)V", new Object[]{this, object});
            return;
        }
        // object must be a non-null Boolean: true clears and restarts the list, and false hides
        // the panel.
        if ((Boolean) object) {
            reset();
        } else {
            hide();
        }
    }


    /**
     * Receives the seven types allowed by the constructor's filter, as registered with the video
     * engine; destroy unregisters it.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onMessageReceived(int type, Object object) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(type), object});
                return;
            }

            // System messages: type "1" is broadcast to everyone, "2" only when mIsAnchor is true,
            // and "3" only when it is false. Any other type value is ignored.
            if (type == 1015) {
                LiveSystemMessage systemMessage = (LiveSystemMessage) object;
                if (systemMessage != null) {
                    if ("1".equals(systemMessage.type)) {
                        doBroadCast(systemMessage.contentMap);
                    } else if ("2".equals(systemMessage.type)) {
                        if (mIsAnchor) {
                            doBroadCast(systemMessage.contentMap);
                        }
                    } else if ("3".equals(systemMessage.type)) {
                        if (!mIsAnchor) {
                            doBroadCast(systemMessage.contentMap);
                        }
                    }
                }
            } else if (type == 1029) {
                // Only 10105 entries that convert to a ChatMessage with an id above
                // mStartMessageId are kept, and the id moves up with each one. For example,
                // starting at 5 with ids 4, 6, 7 keeps 6 and 7 and ends at 7.
                List<TLiveMsg> tLiveMsgs = (List<TLiveMsg>) object;
                if (tLiveMsgs != null && tLiveMsgs.size() > 0) {
                    ArrayList<ChatMessage> listRows = new ArrayList<ChatMessage>();
                    for (TLiveMsg tLiveMsg : tLiveMsgs) {

                        if (tLiveMsg.type == 10105) {

                            ChatMessage message = MsgUtil.PowerMessageToChatMessage(tLiveMsg);
                            if (message != null && message.mMessageId > mStartMessageId) {
                                if (!TextUtils.isEmpty(message.mContent) && message.mContent.startsWith("\u2042\u2230\u23c7")) {
                                    message.mType = ChatMessage.MessageType.FOLLOW;
                                } else {
                                    message.mType = ChatMessage.MessageType.TXT;
                                }
                                listRows.add(message);
                                mStartMessageId = message.mMessageId;
                            }
                        }
                    }
                    // Called even when nothing was kept; after init, that still restarts the poll
                    // timer.
                    onGetHistoryMessage(listRows);
                }
            } else {
                // Every other filtered type is passed on as a possible banner.
                showTopMessage(type, object);
            }
        }
    };

    /**
     * Each banner reports when its display ends. The next queued message, if any, is then styled
     * onto nextTopMessageView and switched in.
     */
    public TopMessageView.TopMsgShowStatusLisener mTopViewLisener = new TopMessageView.TopMsgShowStatusLisener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onTopViewShowEnd() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onTopViewShowEnd.()V", new Object[]{this});
                return;
            }

            synchronized (this) {
                if (mTopMessageQueue != null) {
                    // An empty queue or a non-ChatTopMessage element leaves the current banners
                    // unchanged.
                    PriorityElem elem = mTopMessageQueue.pollMessage();
                    if (elem instanceof ChatTopMessage) {
                        TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "onTopViewShowEnd: "+elem.getType()+"; msg cnt: "+elem.getMsgCnt());
                        nextTopMessageView.setTopViewStyle((ChatTopMessage) elem);
                        switchTopMessageForce();
                    }
                }
            }

        }

        @Override
        public void onTopViewHideForce() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onTopViewHideForce.()V", new Object[]{this});
                return;
            }
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "onTopViewHideForce");
            // A forced hide fades both banners but keeps the queue, so a later show-end callback
            // can still bring queued messages in.
            closeTopMessageAll();
        }
    };

    /**
     * Callback type for a click on a chat row, which receives that row's ChatMessage.
     */
    public interface IOnChatItemClickListener {
        void onClick(ChatMessage chatMessage);
    }


}
