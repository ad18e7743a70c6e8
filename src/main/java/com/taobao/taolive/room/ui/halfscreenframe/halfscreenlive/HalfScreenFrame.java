/*
 * Builds the half-screen live room layer: the constructor creates the notice view, subscribes to
 * engine messages of types 102 and 1004, attaches a Weex frame and starts the detail-info fetch.
 * It then attaches the chat bar, favor, input, goods list, showcase, logo, media-platform and
 * free-data child frames, but only if global video info exists. Join messages only ever raise the
 * displayed live count. An end message is kept in mIsEnd and mLiveEndMessage, so it can be shown
 * at once or replayed on a backToLive event. onDestroy releases the listener, observer, keyboard
 * layout and view.
 */
package com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.aliliveframework.frame.FrameFactory;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.mediaplatform.MediaPlatformFrame;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.GoodListFrame;
import com.taobao.taolive.room.ui.bottombar.BottomBarFrame;
import com.taobao.taolive.room.ui.favor.FavorFrame;
import com.taobao.taolive.room.ui.freedata.FreeDataFrame;
import com.taobao.taolive.room.ui.input.InputFrame;
import com.taobao.taolive.room.ui.logo.LogoFrame;
import com.taobao.taolive.room.ui.showcase.ShowcaseFrame;
import com.taobao.taolive.room.ui.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.room.ui.weex.WXGoodsListFrame;
import com.taobao.taolive.room.ui.weex.WeexLiveFrame;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.JoinNotifyMessage;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.taolive.sdk.utils.VideoStatus;

public class HalfScreenFrame extends BaseFrame implements IEventObserver, HalfScreenLiveContact.INoticePresent {
    private static final String TAG = "HalfScreenFrame";
    public static final String COMPONENT_NAME = "HalfScreenFrame";
    private HalfScreenLiveContact.INoticeView mView;
    /**
     * Video height in pixels as passed to the constructor; initFreeData uses it to place the
     * free-data stub 39dp above the bottom of the video.
     */
    private int mVideoHeight;

    /**
     * The count currently shown; join messages only update the view when their count exceeds it,
     * while initLiveCnt sets it unconditionally.
     */
    public long mLiveCount = 0L;
    public TaoLiveKeyboardLayout mKeyboardLayout;
    /**
     * Set on every end message, even when the end screen cannot be shown yet, so onEvent can
     * replay it later.
     */
    public boolean mIsEnd;
    public LiveEndMessage mLiveEndMessage;

    public HalfScreenFrame(Context context, ViewStub loadingStub, int videoHeight) {
        super(context);
        mVideoHeight = videoHeight;
        // mView must exist before any child frame is built, because each frame takes its stub from
        // it; a subclass can override initHalfScreenView, but that override runs before the
        // subclass's own fields are initialized.
        mView = initHalfScreenView(context, loadingStub, videoHeight);

        // The filter admits only types 102 and 1004, exactly the two cases the listener below
        // switches on.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {
                return msgType == 102 || msgType == 1004;
            }
        });

        WeexLiveFrame liveFrame = new WeexLiveFrame(context, mLandscape, videoHeight);
        liveFrame.onCreateView(mView.getNoticeWeexStub());
        addComponent(liveFrame);

        // The fetch is started here and released in onDestroy through LiveDetailMessInfo's
        // onDestroy.
        getMessageInfo();
        // Without global video info, initHalfScreen returns early, so no observer is registered
        // and only the Weex frame is attached.
        initHalfScreen(context);

        //屏蔽翻页的触摸
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch");

    }

    public HalfScreenLiveContact.INoticeView initHalfScreenView(Context context, ViewStub loadingStub, int videoHeight) {
        return new HalfScreenLiveView(this, context, loadingStub, videoHeight);
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int msgType, Object object) {
            switch (msgType) {
                case 102:
                    // Counts only move upward: with 500 shown, a message giving 480 is ignored,
                    // while one giving 520 updates the view.
                    long liveCnt = NumberUtils.getLiveCnt((JoinNotifyMessage) object);
                    if (liveCnt > mLiveCount) {
                        updateCount(liveCnt);
                    }
                    break;
                case 1004:
                    mIsEnd = true;
                    mLiveEndMessage = (LiveEndMessage) object;
                    // The end screen is shown at once only in VIDEO_NORMAL_STATUS; otherwise the
                    // stored message waits for a backToLive event.
                    if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                        //直播终端show结束界面
                        notifyEnd(mLiveEndMessage);
                    }
                    break;
            }
        }
    };

    public void initLiveCnt() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        // Seeds mLiveCount from the video info so that later join messages are compared against
        // it.
        long count = NumberUtils.getLiveInitCnt(videoInfo);
        updateCount(count);
    }

    public void updateCount(long count) {
        mLiveCount = count;
        if (mView != null) {
            mView.onShowLive(count);
        }
    }

    public void initHalfScreen(Context context) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        // The observer is registered only on this path, yet onDestroy unregisters it in every
        // case.
        TBLiveEventCenter.getInstance().registerObserver(this);
        initLiveCnt();
        initChatBar(context);
        initFavor();  // 点赞
        initInput();  // 输入框
        initGoodListFrame();
        initShowCase();
        initLogo();
        initMediaPlatform();
        initFreeData();
    }

    public void initFreeData() {
        if (mView != null) {
            FreeDataFrame freeDataFrame = new FreeDataFrame(mContext);
            View stub = mView.findViewById(R.id.bkb);
            if (stub != null) {
                ViewGroup.LayoutParams layoutParams = stub.getLayoutParams();
                // Without margin-capable params, new RelativeLayout params are built and centered
                // horizontally; otherwise only the top margin changes. If 39dp converts to 117px,
                // a 600px video gives a top margin of 483px.
                if (layoutParams == null || !(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rlp.topMargin = mVideoHeight - DensityUtil.dip2px(mContext, 39);
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    stub.setLayoutParams(rlp);
                } else {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = mVideoHeight - DensityUtil.dip2px(mContext, 39);
                }
                // The cast requires the view with this id to be a ViewStub, and the frame is added
                // only when that view exists.
                freeDataFrame.onCreateView((ViewStub) stub);
                addComponent(freeDataFrame);
            }
        }
    }

    public void initMediaPlatform() {
        MediaPlatformFrame mediaPlatformFrame = new MediaPlatformFrame(mContext);
        mediaPlatformFrame.onCreateView(null);
        addComponent(mediaPlatformFrame);
    }

    public void initGoodListFrame() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        // The config flag chooses between a dialog GoodListFrame and a Weex list bound to two
        // global layouts; both branches cast mContext to Activity, so this frame needs an Activity
        // context.
        if (TaoLiveConfig.useDialogPopForGoodsList()) {
            BaseFrame goodListFrame = new GoodListFrame((Activity) mContext,
                    videoInfo.liveId,
                    mLandscape, videoInfo.weexBundleUrl.goodsListClient);
            addComponent(goodListFrame);
        } else {
            WXGoodsListFrame goodListFrame = new WXGoodsListFrame((Activity) mContext, videoInfo.liveId, mLandscape, videoInfo.weexBundleUrl.goodsListClient, TBLiveGlobals.findGlobalLayoutById(mContext, R.id.bks));
            goodListFrame.onCreateView((ViewGroup) TBLiveGlobals.findGlobalLayoutById(mContext, R.id.bku));
            addComponent(goodListFrame);
        }
    }


    /**
     * Left empty because the view is built in the constructor, where the loading stub is handed to
     * HalfScreenLiveView instead.
     */
    @Override
    public void onCreateView(ViewStub loadingStub) {

    }


    @Override
    public void onDestroy() {
        // super runs first; then the keyboard layout, detail info, message listener, view and
        // event observer are released.
        super.onDestroy();

        if (mKeyboardLayout != null) {
            mKeyboardLayout.onDestory();
            mKeyboardLayout = null;
        }
        LiveDetailMessInfo.getInstance().onDestroy();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);

        if (mView != null) {
            mView.onDestory();
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);

    }

    //分享， 谁分享了， 分享名称
    @Override
    public void showShareFrame() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        String accountName = "";
        if (videoInfo.broadCaster != null) {
            accountName = videoInfo.broadCaster.accountName;
        }
        // Sharing only opens in portrait, but the ShareLive track event is posted in either
        // orientation; accountName stays empty when there is no broadcaster.
        if (!mLandscape) {
            ActionUtils.shareLandScapeLive((Activity) mContext, mContext.getString(R.string.afz, accountName, videoInfo.title), videoInfo.coverImg, videoInfo.liveId, videoInfo.topic, false);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.track", "ShareLive");
    }

    // 初始化底部状态栏
    public void initChatBar(Context context) {
        if (mView != null) {
            BaseFrame chatBarFrame = new BottomBarFrame(context, mLandscape, true, mView.getChatBarStub());
            addComponent(chatBarFrame);
        }
    }

    public void initFavor() {
        if (mView == null) {
            return;
        }
        // A factory-registered frame is preferred, with FavorFrame as the fallback; only
        // FavorFrame gets the favor image check, and neither is attached without video info.
        BaseFrame favorFrame = FrameFactory.newInstance("tl-bubble-anim-native", mContext, false);
        if (favorFrame == null) {
            favorFrame = new FavorFrame(mContext);
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            favorFrame.onCreateView(mView.getFavorAnimStub());
            if (favorFrame instanceof FavorFrame) {
                ((FavorFrame)favorFrame).checkFavorPicByUrl(videoInfo.favorImg);
            }
            addComponent(favorFrame);
        }
    }

    public void initInput() {
        if (mView == null) {
            return;
        }
        // The keyboard layout hosts the input frame itself, so that frame is never added as a
        // component; the layout is kept so onDestroy can release it.
        mKeyboardLayout = TBLiveGlobals.findGlobalKeyboardLayout(mContext, R.id.bou);
        if (mKeyboardLayout != null) {
            InputFrame inputFrame = new InputFrame(mContext);
            //设置输入框外部帧
            mKeyboardLayout.onCreateView(inputFrame, mView.getInputStub());
        }
    }

    public void initLogo() {
        if (mView == null) {
            return;
        }
        // The logo frame is attached only when the sponsor config allows it.
        if (TaoLiveConfig.showSponsor()) {
            LogoFrame logoFrame = new LogoFrame(mContext, false);
            logoFrame.onCreateView(mView.getLogoStub());
            addComponent(logoFrame);
        }
    }

    public void initShowCase() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || mView == null) {
            return;
        }
        ShowcaseFrame showcaseFrame = new ShowcaseFrame(mContext);
        showcaseFrame.onCreateView(mView.getShowcaseStub());
        addComponent(showcaseFrame);
    }

    public void notifyEnd(LiveEndMessage message) {
        // A null message shows nothing, so a null end message leaves mIsEnd true with nothing
        // visible on replay.
        if (message != null) {
            showEnd();
        }
    }

    public void showEnd() {
        if (mView != null) {
            mView.onShowEnd();
        }
    }

    private void getMessageInfo() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Both video info and a broadcaster are required, because the fetch is keyed by the
        // broadcaster account id and the live id.
        if (videoInfo == null || videoInfo.broadCaster == null) {
            return;
        }
        LiveDetailMessInfo.getInstance().start(videoInfo.broadCaster.accountId, videoInfo.liveId, false);
    }

    @Override
    public void onEvent(String event, Object object) {
        // On backToLive, the end screen is shown again if an end message arrived earlier.
        if ("com.taobao.taolive.room.backToLive".equals(event)) {
            if (mIsEnd) {
                notifyEnd(mLiveEndMessage);
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // This is the only event observed, and it must match the string checked in onEvent.
        return new String[]{"com.taobao.taolive.room.backToLive"};
    }
}
