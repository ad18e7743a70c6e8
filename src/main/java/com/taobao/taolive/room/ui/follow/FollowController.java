/*
 * Runs the follow button of a live room: it inflates the button's layout, shows or hides it from
 * the follow state in the global VideoInfo, and sends a follow request when the user taps it. init
 * reads the broadcaster's state. If the broadcaster is not followed, init starts a timer that
 * later shows a tip image. It also registers for program messages (room switches) and for follow
 * events from other components. A room switch runs checkFollowStatus for the new account. A
 * successful tap leads to a subscribe request, a button update, a single chat message and an
 * update_follow_status event. The button's tag and VideoInfo.broadCaster.follow hold the shared
 * follow state, and destroy must run to cancel the timer and queued messages and to unregister.
 */
package com.taobao.taolive.room.ui.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.component.IBaseComponent;
import com.taobao.gardelix.aliliveframework.component.IComponentCreator;
import com.taobao.gardelix.aliliveframework.component.IFollow;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.account.FollowDetailResponse;
import com.taobao.taolive.room.business.account.FollowDetailResponseData;
import com.taobao.taolive.room.business.follow.TBLiveFollowBusiness;
import com.taobao.taolive.room.business.subscribe.SubscribeBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.utils.DensityUtil;

public class FollowController implements View.OnClickListener, IFollow, IEventObserver, INetworkListener, IHandler {
    /**
     * When this static field holds an IpChange, the methods below pass the call to its
     * ipc$dispatch and skip their own bodies. The call goes with a signature string, the receiver
     * and the boxed arguments. While the field is null the bodies run as written; the inner
     * classes have their own such fields.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Account type codes passed to TBLiveFollowBusiness. onClick maps a broadcaster type of "shop"
     * to 1 and any other type to 2.
     */
    private static final int ACCOUNT_TYPE_DAREN = 2;
    private static final int ACCOUNT_TYPE_SHOP = 1;
    /**
     * The handler message code that showFollowTips queues and handleMessage turns into hiding the
     * tip. It shares the value 1000 with TAG_FOLLOWED, but one is a message code and the other is
     * a view tag.
     */
    private static final int EVENT_HIDE_FOLLOW_STATUS = 1000;
    /**
     * Tag values stored on mFollowStatus by updateFollowStatus: 1000 when followed (button
     * hidden), 1001 when not followed. onClick starts a request only for 1001.
     */
    private static final int TAG_FOLLOWED = 1000;
    private static final int TAG_UNFOLLOW = 1001;
    /**
     * The account whose follow state the button shows. init sets it from the broadcaster and a
     * room switch replaces it. onEvent compares against it, and the follow success path posts it.
     */
    public String mCurrentAccountId;
    /**
     * Non-null only while a tip is scheduled and not yet shown. The runnable clears it after
     * running, and stopFollowCheck clears it when cancelling.
     */
    public Runnable mFollowCheckRunnable;
    /**
     * The tip image created in init. It is never attached here; showFollowTips hands it to the
     * room through an event, and handleMessage or a successful follow hides it.
     */
    public AliUrlImageView mFollowTips;
    private ImageView followIcon;
    private TextView followText;
    /**
     * The clickable follow button (id bk5). Its tag holds the follow state and its enabled flag
     * blocks taps while a request is pending.
     */
    public LinearLayout mFollowStatus;
    /**
     * Set once the follow chat message has been sent and never reset, so at most one such message
     * goes out per controller.
     */
    private boolean mbHasSendMessage = false;
    private View mContainer;
    public Context mContext;
    private INetworkListener iRemoteBaseListener;
    private InteractBusiness mInteractBusiness;
    /**
     * Registered in init with a filter that admits only type 1039. The type and class checks are
     * repeated here, so a message of any other type or class is ignored. A message whose liveDO or
     * accountDo is null changes nothing.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        public static transient volatile IpChange $ipChange;

        public void onMessageReceived(int type, Object message) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (type == 1039 && message != null && (message instanceof TBTVProgramMessage)) {
                    TBTVProgramMessage tvProgrammessage = (TBTVProgramMessage) message;
                    if (!(tvProgrammessage.liveDO == null || tvProgrammessage.liveDO.accountDo == null)) {
                        TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "onMessageReceived roomSwitch time = " + System.currentTimeMillis());
                        // After a room switch the follow state is queried again for the new room's
                        // account, which also becomes mCurrentAccountId.
                        FollowController.this.mCurrentAccountId = tvProgrammessage.liveDO.accountDo.accountId;
                        // Only the query runs here: the tip timer is not restarted, but
                        // checkFollowStatus stops it if the new account is already followed.
                        FollowController.this.checkFollowStatus(tvProgrammessage.liveDO.accountDo.accountId);
                    }
                }
            } else {
                ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(type), message});
            }
        }
    };
    private SubscribeBusiness mSubscribeBusiness;
    /**
     * Delivers delayed messages to handleMessage. showFollowTips queues the hide message on it,
     * and destroy clears everything it still holds.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    private WindowManager.LayoutParams mWMParams;

    /**
     * Only keeps the context. The views are bound later by initView through init, so methods that
     * touch mFollowStatus or followText need initView to have run first.
     */
    public FollowController(Context context, boolean isBroadcaster) {
        this.mContext = context;
    }

    /**
     * Replaces the stub with the layout from getLayoutId and binds it through init. With a null
     * stub nothing is inflated and the current container is returned, which is null if no earlier
     * call inflated one.
     */
    public View initView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("initView.(Landroid/view/ViewStub;)Landroid/view/View;", new Object[]{this, viewStub});
        } else if (viewStub == null) {
            return this.mContainer;
        } else {
            viewStub.setLayoutResource(getLayoutId());
            this.mContainer = viewStub.inflate();
            init();
            return this.mContainer;
        }
    }

    /**
     * Works like the ViewStub version but inflates with attachToRoot true. LayoutInflater then
     * returns the root itself, so mContainer becomes viewGroup and init looks up the button ids
     * across the whole group.
     */
    public View initView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("initView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
        } else if (viewGroup == null) {
            return this.mContainer;
        } else {
            this.mContainer = LayoutInflater.from(this.mContext).inflate(getLayoutId(), viewGroup, true);
            init();
            return this.mContainer;
        }
    }

    /**
     * Undoes what init set up: the pending tip runnable, the chat sender, any queued hide message,
     * and both registrations. stopFollowCheck runs first and can only cancel the runnable while
     * mFollowStatus is still bound.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            stopFollowCheck();
            if (this.mInteractBusiness != null) {
                this.mInteractBusiness.destroy();
            }
            if (this.mWeakHandler != null) {
                this.mWeakHandler.removeCallbacksAndMessages((Object) null);
            }
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.mMessageListener);
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot parse, such as
     * "#GG0000". That exception is caught and printed, and the old color stays. Null or empty
     * input is skipped before parsing.
     */
    public void setTextColor(String textColor) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(textColor)) {
                try {
                    if (this.followText != null) {
                        this.followText.setTextColor(Color.parseColor(textColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ipChange.ipc$dispatch("setTextColor.(Ljava/lang/String;)V", new Object[]{this, textColor});
        }
    }

    /**
     * Builds a left-to-right gradient from two color strings, with 12 dp corners; at density 3
     * that is a 36 px radius. Both strings must be non-empty, and if either fails to parse the
     * background stays as it was. Nothing happens before init has bound mFollowStatus.
     */
    public void setColor(String startColor, String endColor) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mFollowStatus != null && !TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
                try {
                    int[] colors = {Color.parseColor(startColor), Color.parseColor(endColor)};
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                    gradientDrawable.setCornerRadius((float) AndroidUtils.dip2px(this.mContext, 12.0f));
                    this.mFollowStatus.setBackgroundDrawable(gradientDrawable);
                } catch (IllegalArgumentException e) {
                }
            }
        } else {
            ipChange.ipc$dispatch("setColor.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, startColor, endColor});
        }
    }

    /**
     * Binds the three views by id, then reads the global VideoInfo. Without a VideoInfo it stops
     * after binding: there is no tip timer, no message listener, no event observer and no tip
     * view, so showFollowTips later finds mFollowTips null. A null broadCaster leaves isFollow
     * false, so the timer still starts while the button keeps the layout's default state and has
     * no tag.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        boolean isFollow = false;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mFollowStatus = (LinearLayout) this.mContainer.findViewById(R.id.bk5);
            this.mFollowStatus.setOnClickListener(this);
            this.followIcon = (ImageView) this.mContainer.findViewById(R.id.bk4);
            this.followText = (TextView) this.mContainer.findViewById(R.id.bk7);
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null) {
                if (videoInfo.broadCaster != null) {
                    // isFollowing is false, so restoring the initial state never sends the follow
                    // chat message.
                    updateFollowStatus(videoInfo.broadCaster.follow, false);
                    isFollow = videoInfo.broadCaster.follow;
                    this.mCurrentAccountId = videoInfo.broadCaster.accountId;
                }
                if (!isFollow) {
                    startFollowCheck();
                }
                TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
                    public static transient volatile IpChange $ipChange;

                    // only program (room switch) messages are of interest
                    public boolean filter(int messageType) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return messageType == 1039;
                        }
                        return ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(messageType)})).booleanValue();
                    }
                });
                TBLiveEventCenter.getInstance().registerObserver(this);
                // The tip view is only created here. It stays unattached until showFollowTips
                // publishes it through the add_tips_view event.
                setFollowTipsView(new AliUrlImageView(this.mContext));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    /**
     * Loads the configured image URL into the tip view and uses FIT_XY, so the image stretches to
     * the 153 x 41 dp that showFollowTips assigns.
     */
    private void setFollowTipsView(AliUrlImageView view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mFollowTips = view;
            this.mFollowTips.setImageUrl(TaoLiveConfig.getFollowHitImg());
            this.mFollowTips.setScaleType(ImageView.ScaleType.FIT_XY);
            return;
        }
        ipChange.ipc$dispatch("setFollowTipsView.(Lcom/gardelix/adapter/uikit/AliUrlImageView;)V", new Object[]{this, view});
    }

    /**
     * Asks TBLiveFollowBusiness.isFollow whether accountID is followed, passing 0 as the type and
     * no source. onError and onSystemError do nothing, so a failed query leaves the button in its
     * last state.
     */
    public void checkFollowStatus(String accountID) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            new TBLiveFollowBusiness(accountID, 0, (String) null, new INetworkListener() {
                public static transient volatile IpChange $ipChange;

                public void onSuccess(int requestType, NetResponse response, NetBaseOutDo data, Object baseRequest) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Only a FollowDetailResponse with non-null data changes anything. A
                        // follow value of true also cancels a pending tip, and the value is posted
                        // as a Boolean on get_follow_status in both cases.
                        if (data instanceof FollowDetailResponse) {
                            FollowDetailResponse followDetailResponse = (FollowDetailResponse) data;
                            FollowDetailResponseData followDetailResponseData = followDetailResponse.getData();
                            if (followDetailResponseData != null) {
                                FollowController.this.updateFollowStatus(followDetailResponseData.follow, false);
                                if (followDetailResponseData.follow) {
                                    FollowController.this.stopFollowCheck();
                                }
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.get_follow_status", Boolean.valueOf(followDetailResponseData.follow));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, data, baseRequest});
                }

                public void onError(int requestType, NetResponse responseData, Object baseRequest) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), responseData, baseRequest});
                    }
                }

                public void onSystemError(int requestType, NetResponse responseData, Object baseRequest) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), responseData, baseRequest});
                    }
                }
            }).isFollow();
            return;
        }
        ipChange.ipc$dispatch("checkFollowStatus.(Ljava/lang/String;)V", new Object[]{this, accountID});
    }

    /**
     * Applies a follow state to the button. followed hides it (GONE, tag 1000); not followed shows
     * it with text R.string.ada and tag 1001. isFollowing marks a change caused by this user's own
     * tap, and only then is the chat message sent, once per controller. For example, a follow
     * success sends it, while a later follow event or a room switch (isFollowing false) does not.
     * Finally the state is written into the global VideoInfo.
     */
    public void updateFollowStatus(boolean followed, boolean isFollowing) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Re-enables the button in every case, because onClick disables it while a request is
            // pending.
            this.mFollowStatus.setEnabled(true);
            if (followed) {
                this.mFollowStatus.setVisibility(View.GONE);
                this.mFollowStatus.setTag(1000);
            } else {
                this.mFollowStatus.setVisibility(View.VISIBLE);
                this.followText.setText(R.string.ada);
                this.mFollowStatus.setTag(1001);
            }
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (!(videoInfo == null || !followed || !isFollowing || this.mbHasSendMessage)) {
                this.mbHasSendMessage = true;
                sendCustomMessage(videoInfo.topic, "follow");
            }
            updateVideoInfo(followed);
            return;
        }
        ipChange.ipc$dispatch("updateFollowStatus.(ZZ)V", new Object[]{this, new Boolean(followed), new Boolean(isFollowing)});
    }

    /**
     * Keeps broadCaster.follow in the shared VideoInfo equal to what the button shows, so init on
     * a later view starts from the new state. Nothing happens without a VideoInfo or broadCaster.
     */
    private void updateVideoInfo(boolean followed) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                videoInfo.broadCaster.follow = followed;
            }
        } else {
            ipChange.ipc$dispatch("updateVideoInfo.(Z)V", new Object[]{this, new Boolean(followed)});
        }
    }

    /**
     * Sends content, behind a fixed prefix, to the chat addressed by the first argument;
     * updateFollowStatus passes the room's topic there. The InteractBusiness is created on first
     * use and kept until destroy. When VideoInfo sets publishCommentsUseMtop, sendMessageV2 is
     * used with iRemoteBaseListener. Otherwise, or with no VideoInfo, sendMessage is used without
     * a callback.
     */
    private void sendCustomMessage(String accountId, String content) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mInteractBusiness == null) {
                this.mInteractBusiness = new InteractBusiness();
            }
            // Must run before the V2 call so that iRemoteBaseListener is not null when it is
            // passed.
            initRemoteBaseListener();
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo == null || !videoInfo.publishCommentsUseMtop) {
                this.mInteractBusiness.sendMessage(accountId, "\u2042\u2230\u23c7" + content);
            } else {
                this.mInteractBusiness.sendMessageV2(accountId, "\u2042\u2230\u23c7" + content, null, this.iRemoteBaseListener);
            }
        } else {
            ipChange.ipc$dispatch("sendCustomMessage.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, accountId, content});
        }
    }

    /**
     * Schedules showFollowTips on mFollowStatus after the configured number of seconds; a setting
     * of 20 gives a 20000 ms delay. A new runnable is made only when none is pending, and it
     * clears the field after it runs so stopFollowCheck knows whether a tip is still due. Nothing
     * is scheduled before mFollowStatus is bound.
     */
    private void startFollowCheck() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mFollowStatus != null) {
                if (this.mFollowCheckRunnable == null) {
                    this.mFollowCheckRunnable = new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                FollowController.this.showFollowTips();
                                FollowController.this.mFollowCheckRunnable = null;
                                return;
                            }
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        }
                    };
                }
                this.mFollowStatus.postDelayed(this.mFollowCheckRunnable, (long) (TaoLiveConfig.getTimeForShowFollowHit() * 1000));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("startFollowCheck.()V", new Object[]{this});
    }

    /**
     * Cancels only a tip that has not appeared yet. A tip already on screen is hidden by the
     * follow success path or by the handler message, not here.
     */
    public void stopFollowCheck() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mFollowStatus != null && this.mFollowCheckRunnable != null) {
                this.mFollowStatus.removeCallbacks(this.mFollowCheckRunnable);
                this.mFollowCheckRunnable = null;
            }
        } else {
            ipChange.ipc$dispatch("stopFollowCheck.()V", new Object[]{this});
        }
    }

    /**
     * Places the tip 10 dp below the button's position in the window and publishes it. Nothing
     * happens when the button is GONE (already followed), and a position with x or y of 0 or less
     * is skipped without a retry. Example at density 3: a button at (40, 100) with height 60 px
     * gives leftMargin 40, topMargin 60 + 100 + 30 = 190, and a size of 459 x 123 px.
     */
    public void showFollowTips() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int x;
            int y;
            if (this.mFollowTips != null && this.mFollowStatus != null && this.mFollowStatus.getVisibility() != 8) {
                int[] pos = new int[2];
                this.mFollowStatus.getLocationInWindow(pos);
                x = pos[0];
                y = pos[1];
                if (x > 0 && y > 0) {
                    // The existing params are cast to RelativeLayout.LayoutParams, so the tip must
                    // be unattached or sit in a RelativeLayout. Without params, new ones are made,
                    // and the width and height are reset in either case.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.mFollowTips.getLayoutParams();
                    if (lp == null) {
                        lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this.mContext, 153.0f), DensityUtil.dip2px(this.mContext, 41.0f));
                    }
                    lp.width = DensityUtil.dip2px(this.mContext, 153.0f);
                    lp.height = DensityUtil.dip2px(this.mContext, 41.0f);
                    lp.leftMargin = x;
                    lp.topMargin = this.mFollowStatus.getHeight() + y + DensityUtil.dip2px(this.mContext, 10.0f);
                    this.mFollowTips.setLayoutParams(lp);
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.add_tips_view", this.mFollowTips);
                    // A configured hide time of 0 or less falls back to 10 s. A setting of 5 hides
                    // the tip after 5000 ms, when handleMessage receives message 1000.
                    int hideSecond = TaoLiveConfig.getTimeForHideFollowHit();
                    if (hideSecond <= 0) {
                        hideSecond = 10;
                    }
                    this.mWeakHandler.sendMessageDelayed(this.mWeakHandler.obtainMessage(1000), (long) (hideSecond * 1000));
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showFollowTips.()V", new Object[]{this});
    }

    /**
     * Creates, once, the listener passed to sendMessageV2. System errors go to its onError, and
     * apart from dispatch every result is ignored, so a failed chat message has no visible effect.
     */
    private void initRemoteBaseListener() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.iRemoteBaseListener == null) {
                this.iRemoteBaseListener = new INetworkListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onSystemError(int requestType, NetResponse responseData, Object baseRequest) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            onError(requestType, responseData, baseRequest);
                        } else {
                            ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), responseData, baseRequest});
                        }
                    }

                    public void onError(int requestType, NetResponse responseData, Object baseRequest) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), responseData, baseRequest});
                        }
                    }

                    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo data, Object baseRequest) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, data, baseRequest});
                        }
                    }
                };
            }
        } else {
            ipChange.ipc$dispatch("initRemoteBaseListener.()V", new Object[]{this});
        }
    }

    /**
     * Acts only on taps of the bk5 button whose tag is 1001. A missing tag counts as 1000, so a
     * tap before updateFollowStatus has tagged the view does nothing. The broadcaster must supply
     * both accountId and type. The follow request is asynchronous, so the tracking below is sent
     * as soon as it starts, before its result is known.
     */
    public void onClick(View v) {
        int followAction;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (v.getId() == R.id.bk5) {
                if (v.getTag() == null) {
                    followAction = 1000;
                } else {
                    followAction = ((Integer) v.getTag()).intValue();
                }
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                String accountID = null;
                String type = null;
                String relatedAccountId = null;
                if (videoInfo != null) {
                    if (videoInfo.broadCaster != null) {
                        accountID = videoInfo.broadCaster.accountId;
                        type = videoInfo.broadCaster.type;
                    }
                    relatedAccountId = videoInfo.relatedAccountId;
                }
                if (!TextUtils.isEmpty(accountID) && !TextUtils.isEmpty(type)) {
                    int accountType = "shop".equals(String.valueOf(type)) ? 1 : 2;
                    if (followAction == 1001) {
                        // Disabled before the request so that repeated taps cannot start a second
                        // request. onError or updateFollowStatus enables it again.
                        v.setEnabled(false);
                        // The related account is also followed, with type 1 and its results
                        // ignored. This happens only when it is non-empty, not "0" and not the
                        // broadcaster. The request runs alongside the main one and never changes
                        // the button.
                        if (!TextUtils.isEmpty(relatedAccountId) && !"0".equals(relatedAccountId) && !relatedAccountId.equals(accountID)) {
                            new TBLiveFollowBusiness(relatedAccountId, 1, "livewatch", new INetworkListener() {
                                public static transient volatile IpChange $ipChange;

                                public void onSuccess(int requestType, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object obj) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange != null && (ipChange instanceof IpChange)) {
                                        ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, netBaseOutDo, obj});
                                    }
                                }

                                public void onError(int requestType, NetResponse netResponse, Object obj) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange != null && (ipChange instanceof IpChange)) {
                                        ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, obj});
                                    }
                                }

                                public void onSystemError(int requestType, NetResponse netResponse, Object obj) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange != null && (ipChange instanceof IpChange)) {
                                        ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, obj});
                                    }
                                }
                            }).follow();
                        }
                        new TBLiveFollowBusiness(accountID, accountType, "livewatch", new INetworkListener() {
                            public static transient volatile IpChange $ipChange;

                            public void onSuccess(int requestType, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object obj) {
                                IpChange ipChange = $ipChange;
                                // On success this hides the tip and subscribes to the broadcaster.
                                // It then cancels a pending tip and hides the button with
                                // isFollowing true, which may send the single chat message. Last,
                                // update_follow_status tells other components which account was
                                // followed.
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    FollowController.this.showToast(R.string.agg);
                                    if (FollowController.this.mFollowTips != null) {
                                        FollowController.this.mFollowTips.setVisibility(View.GONE);
                                    }
                                    FollowController.this.startSubscribeRequest();
                                    FollowController.this.stopFollowCheck();
                                    FollowController.this.updateFollowStatus(true, true);
                                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.update_follow_status", FollowController.this.mCurrentAccountId);
                                    return;
                                }
                                ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, netBaseOutDo, obj});
                            }

                            public void onError(int requestType, NetResponse netResponse, Object obj) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    // The server's retMsg is preferred. With a null response or an
                                    // empty message, the local R.string.agf text is shown instead.
                                    String errMsg = FollowController.this.mContext.getString(R.string.agf);
                                    if (!(netResponse == null || TextUtils.isEmpty(netResponse.getRetMsg()))) {
                                        errMsg = netResponse.getRetMsg();
                                    }
                                    Toast.makeText(FollowController.this.mContext, errMsg, Toast.LENGTH_SHORT).show();
                                    FollowController.this.mFollowStatus.setEnabled(true);
                                    return;
                                }
                                ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, obj});
                            }

                            public void onSystemError(int requestType, NetResponse netResponse, Object obj) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    // System errors take the same path as ordinary errors, so the
                                    // button is enabled again in both cases.
                                    onError(requestType, netResponse, obj);
                                } else {
                                    ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, obj});
                                }
                            }
                        }).follow();
                        String utLogMap = "";
                        String trackInfo = "";
                        String clickid = "";
                        // Tracking parameters come from the data URI of the launching intent.
                        // mContext is cast to Activity here, so this path needs an Activity
                        // context.
                        Intent intent = ((Activity) this.mContext).getIntent();
                        if (intent != null) {
                            Uri uri = intent.getData();
                            if (uri != null) {
                                utLogMap = uri.getQueryParameter("utLogMap");
                                String utParam = uri.getQueryParameter("utparam");
                                if (!TextUtils.isEmpty(utParam)) {
                                    try {
                                        // utparam holds JSON. A parse failure is printed and
                                        // leaves trackInfo as the empty string.
                                        JSONObject utparamObj = JSONObject.parseObject(utParam);
                                        if (utparamObj != null) {
                                            trackInfo = utparamObj.getString("x_live_trackInfo");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                clickid = uri.getQueryParameter("clickid");
                                // A query parameter that is absent yields null, and string
                                // concatenation turns it into the text "null", for example
                                // "clickid=null".
                                TrackUtils.trackBtnWithExtras("AccountFollow", "utLogMap=" + utLogMap, "x_live_trackInfo=" + trackInfo, "clickid=" + clickid);
                            }
                        }
                        // Sent for every follow tap that gets this far, even when the intent has
                        // no data URI.
                        TrackUtils.commitTap("follow", "followAccount=" + accountID);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        }
    }

    /**
     * This controller is the listener given to SubscribeBusiness. System errors go to onError,
     * which leaves the follow state as it was.
     */
    public void onSystemError(int requestType, NetResponse responseData, Object baseRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            onError(requestType, responseData, baseRequest);
        } else {
            ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), responseData, baseRequest});
        }
    }

    public void onError(int requestType, NetResponse responseData, Object baseRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), responseData, baseRequest});
        }
    }

    /**
     * Handles subscribe results only, that is, when baseRequest is a SubscribeBusiness.
     * broadCaster.follow in VideoInfo becomes true for requestType 0 and false for any other
     * requestType. Nothing changes without a VideoInfo or broadCaster.
     */
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo data, Object baseRequest) {
        boolean isFollow = true;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (baseRequest instanceof SubscribeBusiness) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null && videoInfo.broadCaster != null) {
                    if (requestType != 0) {
                        isFollow = false;
                    }
                    videoInfo.broadCaster.follow = isFollow;
                }
            }
        } else {
            ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, data, baseRequest});
        }
    }

    /**
     * Shows a short toast with the text of the given string resource.
     */
    public void showToast(int resId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Toast.makeText(this.mContext, this.mContext.getString(resId), Toast.LENGTH_SHORT).show();
        } else {
            ipChange.ipc$dispatch("showToast.(I)V", new Object[]{this, new Integer(resId)});
        }
    }

    /**
     * Subscribes to the broadcaster after a successful follow. The SubscribeBusiness is created
     * once with this controller as its listener, so its results arrive in onSuccess and onError.
     * Only an accountId that StringUtil.parseLong turns into a value above 0 is sent; "0", for
     * instance, sends nothing.
     */
    public void startSubscribeRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                if (this.mSubscribeBusiness == null) {
                    this.mSubscribeBusiness = new SubscribeBusiness(this);
                }
                long accountId = StringUtil.parseLong(videoInfo.broadCaster.accountId);
                if (accountId > 0) {
                    this.mSubscribeBusiness.subscribe(accountId);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("startSubscribeRequest.()V", new Object[]{this});
    }

    /**
     * Handles only message 1000, which showFollowTips queued. It sets the tip GONE; if the user
     * already followed, the tip is already hidden and this has no further effect.
     */
    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (msg.what == 1000 && this.mFollowTips != null) {
                this.mFollowTips.setVisibility(View.GONE);
            }
        } else {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
        }
    }

    /**
     * A follow event from elsewhere in the room hides the button only when its String payload
     * equals mCurrentAccountId. isFollowing is false, so no chat message is sent. Payloads of
     * another type or for another account are ignored.
     */
    public void onEvent(String eventType, Object event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if ("com.taobao.taolive.room.follow".equals(eventType) && event != null && (event instanceof String)) {
                String accountId = (String) event;
                if (TextUtils.equals(accountId, this.mCurrentAccountId)) {
                    updateFollowStatus(true, false);
                }
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, eventType, event});
        }
    }

    /**
     * The only event name this observer registers for; onEvent checks the name again before
     * acting.
     */
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new String[]{"com.taobao.taolive.room.follow"};
        }
        return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
    }

    private int getLayoutId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return R.layout.xx;
        }
        return ((Number) ipChange.ipc$dispatch("getLayoutId.()I", new Object[]{this})).intValue();
    }

    /**
     * Factory used by the component framework. createInstance builds a new controller from the
     * context and passes isFromPush as the constructor's second argument.
     */
    public static class FollowCreator implements IComponentCreator {
        public static transient volatile IpChange $ipChange;

        public IBaseComponent createInstance(Context context, boolean isFromPush) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new FollowController(context, isFromPush);
            }
            return (IBaseComponent) ipChange.ipc$dispatch("createInstance.(Landroid/content/Context;Z)Lcom/taobao/gardelix/aliliveframework/component/IBaseComponent;", new Object[]{this, context, new Boolean(isFromPush)});
        }
    }
}
