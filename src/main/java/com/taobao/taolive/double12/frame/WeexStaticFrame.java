/*
 * Builds a Weex page URL from the current video info, renders it in a Weex container inside this
 * frame's inflated view and guards the render with a timeout. onCreateView picks the portrait or
 * landscape URL, appends query parameters, adds the container and starts a data render. The render
 * listener, the delayed handler message and handleMessage share mRenderSuccess, mRetryCount and
 * the single pending MSG_CHECK_RENDER_SUCCESS message. Degrade-class errors, exhausted retries, a
 * failed container or a timeout each post the interaction-downgrade event, and all but the
 * empty-error-code case send a monitor record tagged taoliveWeexStaticContainer.
 */
package com.taobao.taolive.double12.frame;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.double12.component.WXGoodsPackageComponent;
import com.taobao.taolive.double12.component.WXInputComponent;
import com.taobao.taolive.double12.component.WXMoreComponent;
import com.taobao.taolive.double12.component.WXShareComponent;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.weex.TLiveWXAnalyzerDelegate;
import com.taobao.taolive.room.ui.weexcomponent.WXAvatarInfoAndFollowComponent;
import com.taobao.taolive.room.ui.weexcomponent.WXAvatarInfoComponent;
import com.taobao.taolive.room.ui.weexcomponent.WXChatAI;
import com.taobao.taolive.room.ui.weexcomponent.WXFollowComponent;
import com.taobao.taolive.room.ui.weexcomponent.WXGiftComponent;
import com.taobao.taolive.room.ui.weexcomponent.WXLogo;
import com.taobao.taolive.room.ui.weexcomponent.WXRoomNumberComponent;
import com.taobao.taolive.room.ui.weexcomponent.WXShowcase;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.singledog.component.WXBubbleAnimComponent;
import com.taobao.taolive.singledog.component.WXBubbleIconComponent;
import com.taobao.taolive.singledog.component.WXDanmakuComponent;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 静帧，加载weex
 */
public class WeexStaticFrame extends BaseFrame implements IHandler {
    /**
     * When this static field is non-null, each method below forwards its call to it, with a method
     * signature string and its arguments, and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    static {
        // Runs once when the class loads, mapping these tag names to native component classes for
        // Weex pages rendered afterwards. All calls share one try block, so a WXException from one
        // registration is only printed and the registrations after it are skipped.
        try {
            WXSDKEngine.registerComponent("tl-goods-package", WXGoodsPackageComponent.class);
            WXSDKEngine.registerComponent("tl-input", WXInputComponent.class);
            WXSDKEngine.registerComponent("tl-share", WXShareComponent.class);
            WXSDKEngine.registerComponent("tl-more", WXMoreComponent.class);
            WXSDKEngine.registerComponent("tl-bubble-anim", WXBubbleAnimComponent.class);
            WXSDKEngine.registerComponent("tl-bubble-icon", WXBubbleIconComponent.class);
            WXSDKEngine.registerComponent("tl-danmaku", WXDanmakuComponent.class);
            WXSDKEngine.registerComponent("tl-account-info", WXAvatarInfoComponent.class);
            WXSDKEngine.registerComponent("tl-follow-btn", WXFollowComponent.class);
            WXSDKEngine.registerComponent("tl-room-number", WXRoomNumberComponent.class);
            WXSDKEngine.registerComponent("tl-chat-ai", WXChatAI.class);
            WXSDKEngine.registerComponent("tl-logo", WXLogo.class);
            WXSDKEngine.registerComponent("tl-showcase", WXShowcase.class);
            WXSDKEngine.registerComponent("tl-gift", WXGiftComponent.class);
            WXSDKEngine.registerComponent("tl-avatar-follow", WXAvatarInfoAndFollowComponent.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-degrade render error re-renders while mRetryCount is below this, so a page gets at
     * most four render attempts: the first plus three retries.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * What value of the delayed message that handleMessage treats as the render-timeout check.
     */
    private static final int MSG_CHECK_RENDER_SUCCESS = 1000;

    public String mUrl;
    /**
     * Counts retries after non-degrade errors. Nothing in this class resets it, so the limit
     * applies across the frame's whole lifetime.
     */
    public int mRetryCount = 0;
    public WeexContainer mWeexContainer;

    /**
     * Also set to true when the render is given up as degraded, so that a pending timeout check
     * does nothing. It is cleared on each render start.
     */
    public boolean mRenderSuccess; // 渲染成功

    /**
     * Delivers the timeout message back to handleMessage on this object.
     */
    public WeakHandler mWeakHandler = new WeakHandler(this);
    /**
     * Used as the millisecond delay of the timeout message, so a config value of 5 gives 5000 ms.
     */
    public long mMaxLoadTime;

    private TLiveWXAnalyzerDelegate wxAnalyzerDelegate;

    private TBLiveContainerManager mContainerManager;
    private String mLandScape;

    public WeexStaticFrame(Context context, boolean landScape) {
        super(context);
        // The same "landscape" or "portrait" string picks the URL in onCreateView and is passed to
        // the page as its direction.
        mLandScape = landScape ? "landscape" : "portrait";
        mContainerManager = TBLiveContainerManager.getInstance();
        mMaxLoadTime = TaoLiveConfig.getStaticMaxLoadTime() * 1000;
    }

    /**
     * The delegate is handed to the Weex container in onCreateView. With the two-argument
     * constructor it stays null.
     */
    public WeexStaticFrame(Context context, boolean landScape, TLiveWXAnalyzerDelegate wxAnalyzerDelegate) {
        this(context, landScape);
        this.wxAnalyzerDelegate = wxAnalyzerDelegate;
    }

    /**
     * Inflates layout R.layout.yc into the stub, then does nothing more unless the video info
     * carries a static-render portrait URL. This holds even in landscape, where the landscape URL
     * is the one used. A null chosen URL returns quietly, with no tracking and no downgrade event.
     */
    @Override
    public void onCreateView(ViewStub viewStub) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }

        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.yc);
            mContainer = viewStub.inflate();

            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null
                    && videoInfo.staticRender != null
                    && videoInfo.staticRender.weexStaticRenderUrl != null) {
                if ("landscape".equals(mLandScape)) {
                    mUrl = videoInfo.staticRender.weexStaticRenderUrl4LandScape;
                } else {
                    mUrl = videoInfo.staticRender.weexStaticRenderUrl;
                }
                if (mUrl == null) {
                    return;
                }
                // Each appended parameter starts with '?' if the URL has none yet, else '&'. For
                // example, "p" becomes "p?disable_player=true&screenType=X". In debuggable builds
                // a current-time stamp is added, so each load's URL differs.
                if(AndroidUtils.isApkDebuggable()) {
                    if (mUrl.contains("?")) {
                        mUrl = mUrl + "&timestamp="+String.valueOf(System.currentTimeMillis());
                    } else {
                        mUrl = mUrl + "?timestamp="+String.valueOf(System.currentTimeMillis());
                    }
                }
                if(TaoLiveConfig.disablePlayer(videoInfo.liveId)) {
                    if (mUrl.contains("?")) {
                        mUrl = mUrl + "&disable_player=true";
                    } else {
                        mUrl = mUrl + "?disable_player=true";
                    }
                }
                // The screen type goes both into the URL and into initData, so the page sees it in
                // both places.
                String screenType = ActionUtils.getScreenType(mContext, videoInfo.landScape, "landscape".equals(mLandScape));
                if (mUrl.contains("?")) {
                    mUrl = mUrl + "&screenType="+screenType;
                } else {
                    mUrl = mUrl + "?screenType="+screenType;
                }

                // The same map is sent as a success record, handed to addContainer and, if the
                // container cannot be created, overwritten with failure keys and sent again.
                Map<String, String> utArgs = new HashMap<String, String>();
                utArgs.put("feedId", videoInfo.liveId);
                utArgs.put("feed_id", videoInfo.liveId);
                utArgs.put("url", mUrl);
                utArgs.put("accessPoint","WXJson");
                utArgs.put("trackInfo", String.valueOf(System.currentTimeMillis()));
                utArgs.put("weexJson", "true");
                utArgs.put("action", "weex_access");
                utArgs.put("success", "true");
                TrackUtils.trackClick4Monitor("taoliveWeexStaticContainer", utArgs);

                // addContainer's result is cast to WeexContainer. A null result takes the
                // create-container-failed branch below.
                mWeexContainer = (WeexContainer) mContainerManager.addContainer("weex", mContext, (ViewGroup) mContainer, utArgs, null, "taoliveWeexStaticContainer");
                if (mWeexContainer != null) {
                    mWeexContainer.setWXAnalyzerDelegate(wxAnalyzerDelegate);
                    // initData is captured by the listener, so every retry renders with exactly
                    // the same data as the first attempt.
                    Map<String, String> initData = new HashMap<String, String>();
                    initData.put("direction", mLandScape);
                    initData.put("screenType", screenType);
                    initData.put("isDisplayCutout", TBLiveGlobals.sIsDisplayCutout + "");
                    // Converts the cutout height from pixels to a 750-unit-wide scale. An 80 px
                    // cutout on a 1080 px minimum width gives 80 / 1080 * 750 = 55.5, truncated to
                    // 55.
                    initData.put("cutoutHeight", String.valueOf((int)(TBLiveGlobals.sCutoutHeight * 1.0f / AndroidUtils.getScreenMinWidth() * 750f)));
                    initData.put("newRoomType", videoInfo.newRoomType+"");
                    initData.put("liveDetail", TBLiveGlobals.getRawVideoInfo());
                    // Registered before the first renderWithConfig call so that the result of that
                    // first render reaches this listener.
                    mWeexContainer.registerListener(new AbsContainer.IRenderListener() {
                        public static transient volatile IpChange $ipChange;

                        public void renderSuccess(View view) {
                            if (null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this, view});
                                return;
                            }

                            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "WeexStatic: render success");

                            // Marks success and cancels the timeout check, so handleMessage will
                            // not destroy the container.
                            mRenderSuccess = true;
                            mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
                            if (mContainer != null) {
                                // Makes the frame's own background transparent once the page has
                                // drawn.
                                mContainer.setBackgroundColor(0);
                            }
                        }

                        // Picks one of three outcomes: degrade codes give up at once, other codes
                        // retry until MAX_RETRY_COUNT, and an empty code only posts the downgrade
                        // event and logs.
                        public void renderError(String errorCode, String errorMsg) {
                            if (null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("renderError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMsg});
                                return;
                            }

                            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "WeexStatic: render error errorCode---" + errorCode + "  errorMsg---" + errorMsg);
                            if (!TextUtils.isEmpty(errorCode)) {
                                // These seven degrade error codes are not retried. The record
                                // carries retry "0" to tell it apart from giving up after retries,
                                // which carries "1".
                                if (errorCode.equals(WXErrorCode.WX_DEGRAD_ERR.getErrorCode())
                                        || errorCode.equals(WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())
                                        || errorCode.equals(WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED_JS.getErrorCode())
                                        || errorCode.equals(WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())
                                        || errorCode.equals(WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode())
                                        || errorCode.equals(WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode())
                                        || errorCode.equals(WXErrorCode.WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5.getErrorCode())) {
                                    // Set to true here to mark the render as settled, not as
                                    // drawn, so the timeout check is cancelled.
                                    mRenderSuccess = true;
                                    mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
                                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interaction_downgrade");// 通知降级
                                    Map<String, String> utArgs = new HashMap<String, String>();
                                    utArgs.put("action", "weex_degrade");
                                    utArgs.put("success", "false");
                                    utArgs.put("errorCode", errorCode);
                                    utArgs.put("errorMsg", errorMsg );
                                    utArgs.put("retry", "0");
                                    utArgs.put("url", mUrl);
                                    TrackUtils.trackClick4Monitor("taoliveWeexStaticContainer", utArgs);
                                } else {
                                    // Reached on the error that follows the third retry. For
                                    // example, counts of 0, 1 and 2 each lead to another render,
                                    // and the error at count 3 gives up.
                                    if (mRetryCount == MAX_RETRY_COUNT) {
                                        mRenderSuccess = true;
                                        mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
                                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interaction_downgrade");// 通知降级
                                        TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "WeexStatic: render degrade---retry");

                                        Map<String, String> utArgs = new HashMap<String, String>();
                                        utArgs.put("action", "weex_degrade");
                                        utArgs.put("success", "false");
                                        utArgs.put("errorCode", errorCode);
                                        utArgs.put("errorMsg", errorMsg );
                                        utArgs.put("retry", "1");
                                        utArgs.put("url", mUrl);
                                        TrackUtils.trackClick4Monitor("taoliveWeexStaticContainer", utArgs);
                                    } else {
                                        // Each retry restarts the full timeout window, because the
                                        // old check is removed before a new one is queued.
                                        mRetryCount++;
                                        mWeexContainer.renderWithConfig(mUrl, initData, WXRenderStrategy.DATA_RENDER);
                                        mRenderSuccess = false;
                                        mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
                                        mWeakHandler.sendEmptyMessageDelayed(MSG_CHECK_RENDER_SUCCESS, mMaxLoadTime);
                                    }
                                }
                            } else {
                                // No monitor record is sent for an empty error code.
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interaction_downgrade");// 通知降级
                                TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "WeexStatic: render degrade---error");
                            }
                        }

                    });
                    // Starts the first render. The remove-then-send pair below keeps at most one
                    // timeout check pending.
                    mWeexContainer.renderWithConfig(mUrl, initData, WXRenderStrategy.DATA_RENDER);
                    TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "WeexStatic: render start");
                    mRenderSuccess = false;
                    mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
                    mWeakHandler.sendEmptyMessageDelayed(MSG_CHECK_RENDER_SUCCESS, mMaxLoadTime);
                } else {
                    // The failure reuses utArgs, replacing its action and success keys and adding
                    // error keys, with errorCode "-2" for a container that was not created.
                    utArgs.put("action", "weex_addweexview");
                    utArgs.put("success", "false");
                    utArgs.put("errorCode", "-2");
                    utArgs.put("errorMsg", "create container failed");
                    utArgs.put("url", mUrl);
                    TrackUtils.trackClick4Monitor("taoliveWeexStaticContainer", utArgs);

                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interaction_downgrade");// 通知降级
                    TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "WeexStatic: render degrade---create container failed");
                }
            }
        }
    }

    /**
     * Acts only on the timeout message, and only while no render has succeeded or been settled as
     * degraded. A check that fires after success is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }

        if (msg.what == MSG_CHECK_RENDER_SUCCESS && !mRenderSuccess) {

            // The container is destroyed and dropped, so the page stops loading before the
            // downgrade event is posted.
            if(mWeexContainer != null) {
                mWeexContainer.onDestroy();
                mWeexContainer = null;
            }

            Map<String, String> utArgs = new HashMap<String, String>();
            utArgs.put("action", "weex_render");
            utArgs.put("success", "false");
            utArgs.put("errorCode", "-1");
            // errorCode "-1" marks a timeout. The Weex core thread's stack trace is attached to
            // the message.
            utArgs.put("errorMsg", "renderTimeout  " + WXBridgeManager.getInstance().getWeexCoreThreadStackTrace());
            utArgs.put("url", mUrl);
            TrackUtils.trackClick4Monitor("taoliveWeexStaticContainer", utArgs);
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interaction_downgrade");// 通知降级
        }
    }

    /**
     * Runs BaseFrame's teardown first, then destroys the Weex container if one is still held.
     */
    @Override
    public void onDestroy() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        super.onDestroy();
        if(mWeexContainer != null) {
            mWeexContainer.onDestroy();
            mWeexContainer = null;
        }
    }

    // Instant-reload entry point: only the super call of onDestroy is routed here
    public static Object ipc$super(WeexStaticFrame frame, String methodName, Object... args) {
        try {
            // Only a method name whose hash equals this one constant is accepted. Any other name
            // throws InstantReloadException, which is passed on by rethrow$.
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/double12/frame/WeexStaticFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T is erased, so the original throwable, checked or not, is thrown
     * unchanged without a throws clause. It never actually returns, and the RuntimeException
     * return type only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach BaseFrame.onDestroy, which a super call cannot do
     * from outside an instance method.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
