/*
 * Shows a full-window popup that hosts a single H5 or Weex container for the current live room.
 * The first show asks TBLiveContainerManager to build the container inside a FrameLayout created
 * as the popup content, with tracking data taken from the current video in TBLiveGlobals. Render
 * callbacks update mLoadState, and show reads it to render again after a failure. Dismiss only
 * hides the container, so a later show reuses it. Each method first hands control to the static
 * $ipChange hook when one is set.
 */
package com.taobao.taolive.room.mediaplatform.container;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BasePopupWindow;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

public class PopContainer extends BasePopupWindow {
    /**
     * When this hook is non-null, every method below forwards its signature and arguments to the
     * hook's ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    private TBLiveContainerManager mContainerManager;
    private ViewGroup mVg;
    private AbsContainer mContainer;
    private String mUrl, mRenderType, mAccessPoint;
    /**
     * Goes from IDLE to LOADING when a render starts, then to LOAD_SUCCESS or LOAD_FAIL from the
     * render listener; only LOAD_FAIL makes show render again.
     */
    public int mLoadState = STATE_IDLE;
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_SUCCESS = 2;
    private static final int STATE_LOAD_FAIL = 3;

    public PopContainer(Context context, boolean landscape, String url, String renderType, String accessPoint) {
        // The landscape flag picks either the landscape or the regular dialog theme from the
        // resource getter, and the flag is also passed on to the base popup.
        super(context, landscape ? GardeLixAdapters.getResourceGetter().getLandDialogTheme() : GardeLixAdapters.getResourceGetter().getDialogTheme(), landscape);
        mUrl = url;
        mRenderType = renderType;
        mAccessPoint = accessPoint;
        // A dim amount of zero leaves the content behind the popup undimmed.
        getWindow().setDimAmount(0.0F);
    }

    @Override
    public View onCreateContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateContentView.()Landroid/view/View;", new Object[]{this});
        }
        // mVg is the parent that createContainer hands to the manager, and the manager returns
        // null for a null parent, so no container can be built before this view exists.
        mVg = new FrameLayout(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVg.setLayoutParams(params);
        return mVg;
    }

    @Override
    public WindowManager.LayoutParams onCreateLayoutParams(DisplayMetrics dm) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (WindowManager.LayoutParams) ipChange.ipc$dispatch("onCreateLayoutParams.(Landroid/util/DisplayMetrics;)Landroid/view/WindowManager$LayoutParams;", new Object[]{this, dm});
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // mbPopFromRight is inherited from the base popup. When it is set, the window is anchored
        // top-right and sized heightPixels by heightPixels, for example 1920 by 1920 on a
        // 1080x1920 display. Otherwise the window fills the display from the bottom-left corner.
        if (mbPopFromRight) {
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.width = dm.heightPixels;
            params.height = dm.heightPixels;
        } else {
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.width = dm.widthPixels;
            params.height = dm.heightPixels;
        }
        return params;
    }

    private void createContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createContainer.()V", new Object[]{this});
            return;
        }
        // Without current video info no container is made and mContainer stays null, so the next
        // show tries again.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) return;
        Map<String, String> containerConfig = new HashMap<>();
        containerConfig.put("feedId", videoInfo.liveId);
        containerConfig.put("feed_id", videoInfo.liveId);
        containerConfig.put("url", mUrl);
        containerConfig.put("accessPoint", mAccessPoint);
        // trackInfo is the current time in milliseconds as text, so each creation reports a
        // distinct value.
        containerConfig.put("trackInfo", String.valueOf(System.currentTimeMillis()));
        containerConfig.put("success", "true");
        // This match is case-sensitive, while the manager compares types ignoring case. "weex" is
        // tracked as Weex, but "WEEX" is tracked as H5 and still produces a WeexContainer.
        if (TBLiveContainerManager.TYPE_WEEX.equals(mRenderType)) {
            containerConfig.put("action", "weex_access");
            TrackUtils.trackClick4Monitor("taoliveWeexContainer", containerConfig);
        } else {
            containerConfig.put("action", "h5_access");
            TrackUtils.trackClick4Monitor("taoliveH5Container", containerConfig);
        }
        mContainerManager = TBLiveContainerManager.getInstance();
        String containerType = TBLiveContainerManager.TYPE_WEEX.equals(mRenderType) ? "taoliveWeexContainer" : "taoliveH5Container";
        // The same map serves as both the tracking payload and the container's init data, with no
        // extra params. The manager returns null for an unsupported type or a null mVg.
        mContainer = mContainerManager.addContainer(mRenderType, mContext, mVg, containerConfig, null, containerType);
        if (mContainer != null) {
            mContainer.setParentContainer(this);
            mContainer.registerListener(new AbsContainer.IRenderListener() {
                @Override
                public void renderSuccess(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    mLoadState = STATE_LOAD_SUCCESS;
                }

                @Override
                public void renderError(String s1, String s2) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("renderError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, s1, s2});
                        return;
                    }
                    mLoadState = STATE_LOAD_FAIL;
                }
            });
            mContainer.render(mUrl);
            mLoadState = STATE_LOADING;
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        // The base window is shown first. The container is then created lazily on the first show,
        // and creation is retried on later shows for as long as it keeps failing.
        super.show();
        if (mContainer == null) {
            createContainer();
        }
        if (mContainer != null) {
            mContainer.show();
            // A failed earlier load is retried by rendering the same URL again; a load that is
            // still running or already finished is left alone.
            if (mLoadState == STATE_LOAD_FAIL) {
                mContainer.render(mUrl);
                mLoadState = STATE_LOADING;
            }
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }
        // The container is only hidden and stays registered with the manager, so the next show
        // displays it without reloading.
        super.dismiss();
        if (mContainer != null) {
            mContainer.hide();
        }
    }

    // 热修复补丁调用父类方法的入口，按方法签名的 hashCode 分发
    public static Object ipc$super(PopContainer container, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            // One hash value routes to super$dismiss and the other to super$show. Any name whose
            // hash matches neither value throws InstantReloadException, which reports the name and
            // its hash.
            if (hashCode != -1373052399) {
                if (hashCode != -340027132) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/taolive/room/mediaplatform/container/PopContainer"));
                }
                container.super$show();
                return null;
            }
            container.super$dismiss();
            return null;
        } catch (Throwable undeclared$) {
            // Any failure, checked or not, propagates unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to the erased type parameter lets a checked Throwable be thrown without a
     * throws clause. The method never returns; its RuntimeException return type only lets callers
     * write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls BasePopupWindow's show directly, bypassing this class's override, for use by
     * ipc$super.
     */
    private void super$show() {
        super.show();
    }

    /**
     * Calls BasePopupWindow's dismiss directly, without hiding the container, for use by
     * ipc$super.
     */
    private void super$dismiss() {
        super.dismiss();
    }

}
