/*
 * Shows live-room gifts by hosting a BaseGiftController inside a Weex component whose native view
 * is a FrameLayout. Construction decides whether the controller exists at all: it needs the gift
 * config switch, adapter support for "gift" and a current VideoInfo. initComponentHostView then
 * creates the FrameLayout and lets the controller build into it. Activity resume, pause and
 * destroy reach the controller after the superclass hook. init and each override first check the
 * static $ipChange; when it is set, they pass the call to it and skip their own body.
 */
package com.taobao.taolive.room.ui.weexcomponent;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.gift.BaseGiftController;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * 礼物微组件
 */
public class WXGiftComponent extends WXComponent<FrameLayout> {

    /**
     * When non-null, this shared hook takes over calls through ipc$dispatch, keyed by a method
     * signature string. Being volatile, a value set on one thread is visible to the others.
     */
    public static transient volatile IpChange $ipChange;
    public static final String NAME = "tl-gift";
    /**
     * Stays null when gifts are switched off or unsupported, when no VideoInfo existed at
     * construction, or when the hook replaced init, so every use below null-checks it.
     */
    private BaseGiftController mBaseGiftController;
    /**
     * Created in initComponentHostView; destroy null-checks it in case the host view was never
     * built.
     */
    private FrameLayout mRoot;

    public WXGiftComponent(WXSDKInstance wxSDKInstance, WXVContainer wxvContainer, BasicComponentData basicComponentData) {
        super(wxSDKInstance, wxvContainer, basicComponentData);
        // init runs only after the superclass constructor has finished, so getContext() is called
        // on a fully constructed component.
        init();
    }

    public WXGiftComponent(WXSDKInstance wxSDKInstance, WXVContainer wxvContainer, int i, BasicComponentData basicComponentData) {
        super(wxSDKInstance, wxvContainer, i, basicComponentData);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        } else if (TaoLiveConfig.showGift() && TLiveAdapter.getInstance().isSupportFunction("gift")) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null) {
                // Topic, broadcaster account id and the landscape flag are read once here, so
                // later changes to TBLiveGlobals do not reach this controller.
                this.mBaseGiftController = new BaseGiftController(getContext(), videoInfo.topic, videoInfo.broadCaster.accountId, TBLiveGlobals.sLandScape);
            }
        }
    }

    @Override
    public FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (FrameLayout) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/FrameLayout;", new Object[]{this, context});
        }
        this.mRoot = new FrameLayout(context);
        BaseGiftController baseGiftController = this.mBaseGiftController;
        if (baseGiftController != null) {
            // The root must exist before initView so the controller has a parent to add its views
            // to; the same root is what Weex receives as the host view.
            baseGiftController.initView(this.mRoot);
        }
        return this.mRoot;
    }

    @Override
    public void onActivityResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onActivityResume.()V", new Object[]{this});
            return;
        }
        // The superclass resume hook runs before the controller resumes; pause below keeps the
        // same order.
        super.onActivityResume();
        BaseGiftController baseGiftController = this.mBaseGiftController;
        if (baseGiftController != null) {
            baseGiftController.onResume();
        }
    }

    @Override
    public void onActivityPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onActivityPause.()V", new Object[]{this});
            return;
        }
        super.onActivityPause();
        BaseGiftController baseGiftController = this.mBaseGiftController;
        if (baseGiftController != null) {
            baseGiftController.onPause();
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Superclass teardown runs first, then the controller is destroyed, and finally any child
        // views left in the root are removed.
        super.destroy();
        BaseGiftController baseGiftController = this.mBaseGiftController;
        if (baseGiftController != null) {
            baseGiftController.destroy();
        }
        FrameLayout frameLayout = this.mRoot;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
    }

    /**
     * Routes hot-patched calls to the superclass implementations, keyed by the method name's hash.
     */
    public static Object ipc$super(WXGiftComponent component, String methodName, Object... args) {
        try {
            // Only three hash cases exist, each calling the matching super$ bridge and returning
            // null; any other name raises InstantReloadException carrying the name and its hash.
            switch (methodName.hashCode()) {
                case -1983604863:
                    component.super$destroy();
                    return null;
                case 474982114:
                    component.super$onActivityResume();
                    return null;
                case 1692842255:
                    component.super$onActivityPause();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/weexcomponent/WXGiftComponent"));
            }
        } catch (Throwable throwable) {
            // Any throwable, including the InstantReloadException above, leaves through rethrow$
            // unchanged.
            throw rethrow$(throwable);
        }
    }

    /**
     * The type parameter is erased at runtime, so the original throwable, checked or not, is
     * thrown unwrapped; the RuntimeException return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * These bridges give the static ipc$super a way to reach the superclass implementations, which
     * it cannot call directly on another instance.
     */
    private void super$onActivityPause() {
        super.onActivityPause();
    }

    private void super$onActivityResume() {
        super.onActivityResume();
    }

    private void super$destroy() {
        super.destroy();
    }
}
