/*
 * Draws and tears down the loading and error screens that sit over a mini-app's container view,
 * and finds both again by view id: one id is given to the loading bar and one to the error frame.
 * showAppLoading adds or reuses a full-size loading bar. onRenderSuccess schedules that bar to
 * hide three seconds later, and hideAppLoading cancels the pending task and hides the bar at once;
 * the two share the task through a tag on the bar. onAppLoadError swaps the loading bar for an
 * error view backed by a minimal Page built in place. isShowLoading, isShowError and
 * removeAppLoadError read or undo that state by looking up the same ids.
 */
package com.alibaba.triver.kit.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.widget.PriLoadingTitleBar;
import com.alibaba.triver.kit.widget.PubLoadingTitleBar;
import com.alibaba.triver.kit.widget.ToolsLoadingTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.alibaba.triver.kit.widget.action.ToolsLoadingAction;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

/**
 * Keeps no per-app state of its own: everything it needs is read back from the container's view
 * tree, so one instance can serve any number of containers.
 */
@Keep
public class AppLoadProxyImpl implements IAppLoadProxy {
    /**
     * When this holds an IpChange, every method of this class hands its call to it, passing a
     * signature string and its arguments, and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Log tag used when removing the error frame fails.
     */
    private static final String TAG = "AppLoadProxyImpl";

    /**
     * Shows the loading screen for an app inside container, which must be a ViewGroup because it
     * is cast to one.
     */
    @Override // com.alibaba.triver.kit.api.proxy.IAppLoadProxy
    public void showAppLoading(View container, final TinyApp app, EntryInfo entryInfo) {
        // Same forwarding step as in every method here: when $ipChange is set, the call and its
        // arguments go to it and nothing below runs.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showAppLoading.(Landroid/view/View;Lcom/alibaba/triver/kit/api/TinyApp;Lcom/alibaba/triver/kit/api/model/EntryInfo;)V", new Object[]{this, container, app, entryInfo});
            return;
        }
        ViewGroup parent = (ViewGroup) container;
        View errorView = parent.findViewById(R.id.ir);
        // Any error frame is removed first, so a retry does not leave the error view and the
        // loading bar on screen together.
        if (errorView != null) {
            parent.removeView(errorView);
        }
        // If a loading bar already exists it is made visible and given the new name and logo
        // instead of building a second one; the container is shown too, since hideAppLoading may
        // have set it GONE.
        ITitleView loadingView = getLoadingView(container);
        if (loadingView != null) {
            loadingView.getContentView().setVisibility(View.VISIBLE);
            loadingView.setTitle(entryInfo.appName);
            loadingView.setLogo(entryInfo.appLogo);
            container.setVisibility(View.VISIBLE);
            return;
        }
        ITitleBar bar = null;
        // The bar type is picked in order. A pub frame type wins. Otherwise a tool frame type in
        // extraInfo, or appType "4", gives the tools bar. Anything else, including a null
        // extraInfo, gives the private bar. For example, appType "4" with a non-pub frame type
        // yields ToolsLoadingTitleBar.
        if (FrameType.isPub(entryInfo.frameType)) {
            bar = new PubLoadingTitleBar(getActivity(container));
        } else if (isTools(entryInfo.extraInfo) || "4".equals(entryInfo.appType)) {
            bar = new ToolsLoadingTitleBar(getActivity(container));
        } else {
            bar = new PriLoadingTitleBar(getActivity(container));
        }
        // Only bars that expose a closeable action get a close handler; it exits the app captured
        // from the parameter and does nothing when that app is null.
        ICloseableAction closeAction = bar.getAction(ICloseableAction.class);
        if (closeAction != null) {
            closeAction.setOnCloseClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    TinyApp tinyApp = app;
                    if (tinyApp != null) {
                        tinyApp.exit();
                    }
                }
            });
        }
        bar.getContentView().setBackgroundResource(android.R.color.white);
        bar.setTitle(entryInfo.appName, null, "", null);
        bar.setLogo(entryInfo.appLogo);
        // getLoadingView finds the bar by this id, so it must be set before the bar is added;
        // without it every later call would treat the bar as absent.
        bar.getContentView().setId(R.id.is);
        // The bar fills the container, and its white background hides whatever is beneath.
        parent.addView(bar.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the loading screen with an error screen. app must be non-null when a new error
     * frame is built, because isEmbedApp is called on it.
     */
    @Override // com.alibaba.triver.kit.api.proxy.IAppLoadProxy
    public void onAppLoadError(View container, final TinyApp app, ErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAppLoadError.(Landroid/view/View;Lcom/alibaba/triver/kit/api/TinyApp;Lcom/alibaba/triver/kit/api/model/ErrorInfo;)V", new Object[]{this, container, app, errorInfo});
            return;
        }
        // Minimal Page handed to the error action and to the title bar. It has no path, params,
        // history or index, reports itself as the home page but not a tab or start page, and
        // returns the app passed to onAppLoadError.
        Page page = new Page() {
            public static transient volatile IpChange $ipChange;

            @Override // com.alibaba.triver.kit.api.Page
            public Bundle getStartParams() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (Bundle) ipChange.ipc$dispatch("getStartParams.()Landroid/os/Bundle;", new Object[]{this});
                }
                return null;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public Bundle getSceneParams() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (Bundle) ipChange.ipc$dispatch("getSceneParams.()Landroid/os/Bundle;", new Object[]{this});
                }
                return null;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public String getPagePath() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getPagePath.()Ljava/lang/String;", new Object[]{this});
                }
                return null;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public boolean isTabPage() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("isTabPage.()Z", new Object[]{this})).booleanValue();
                }
                return false;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public boolean isFirstTab() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("isFirstTab.()Z", new Object[]{this})).booleanValue();
                }
                return false;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public boolean isStartPage() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("isStartPage.()Z", new Object[]{this})).booleanValue();
                }
                return false;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public boolean isHomePage() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("isHomePage.()Z", new Object[]{this})).booleanValue();
                }
                return true;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public boolean canGoback() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("canGoback.()Z", new Object[]{this})).booleanValue();
                }
                return false;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public WindowInfoModel getWindowInfo() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (WindowInfoModel) ipChange.ipc$dispatch("getWindowInfo.()Lcom/alibaba/triver/kit/api/model/WindowInfoModel;", new Object[]{this});
                }
                // Fixed window style for the error screen's title bar: grey bar colour, light
                // text, opaque, navigation bar shown. A new model is built on each call.
                WindowInfoModel infoModel = new WindowInfoModel();
                infoModel.titleBarColor = "#666666";
                infoModel.navigationBarTextStyle = "light";
                infoModel.translucent = false;
                infoModel.showNavigationBar = true;
                return infoModel;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public void applyTransparentTitle(boolean applyTransparentTitle) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("applyTransparentTitle.(Z)V", new Object[]{this, Boolean.valueOf(applyTransparentTitle)});
                }
            }

            @Override // com.alibaba.triver.kit.api.Page
            public void reload() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("reload.()V", new Object[]{this});
                }
            }

            @Override // com.alibaba.triver.kit.api.Page
            public TinyApp getApp() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (TinyApp) ipChange.ipc$dispatch("getApp.()Lcom/alibaba/triver/kit/api/TinyApp;", new Object[]{this});
                }
                return app;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public Bitmap captureView() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (Bitmap) ipChange.ipc$dispatch("captureView.()Landroid/graphics/Bitmap;", new Object[]{this});
                }
                return null;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public int getIndex() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("getIndex.()I", new Object[]{this})).intValue();
                }
                return 0;
            }

            @Override // com.alibaba.triver.kit.api.Page
            public void scrollToTop() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("scrollToTop.()V", new Object[]{this});
                }
            }
        };
        // The loading bar is removed rather than hidden, so a later showAppLoading builds a fresh
        // bar instead of reusing this one.
        ITitleView loadingView = getLoadingView(container);
        if (loadingView != null) {
            ((ViewGroup) container).removeView(loadingView.getContentView());
        }
        ViewGroup parent = (ViewGroup) container;
        // An error frame left by an earlier failure is reused. Its child at index 0 is the error
        // view, because the path below adds the error view before the title bar. So only that
        // child is swapped and any title bar stays in place.
        ViewGroup errorContainer = (ViewGroup) parent.findViewById(R.id.ir);
        if (errorContainer != null) {
            errorContainer.removeViewAt(0);
            errorContainer.addView(getErrorView(getActivity(container), page, errorInfo), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setVisibility(View.VISIBLE);
            return;
        }
        // The new frame fills the container. Its id is what isShowError, removeAppLoadError and
        // showAppLoading look up.
        FrameLayout errorParent = new FrameLayout(getActivity(container));
        errorParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        View errorView = getErrorView(getActivity(container), page, errorInfo);
        errorParent.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorParent.setId(R.id.ir);
        // Embedded apps get no title bar. Otherwise the bar from IPageLoadProxy is attached to the
        // page, and the frame gets a top margin equal to the bar's height. The cast works because
        // the frame's params were set to FrameLayout.LayoutParams above; for example, a 48-pixel
        // bar gives a 48-pixel top margin.
        if (!app.isEmbedApp()) {
            final ITitleBar titleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(getActivity(container), app);
            titleBar.attachPage(page);
            // The bar takes only its own height.
            errorParent.addView(titleBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((FrameLayout.LayoutParams) errorParent.getLayoutParams()).setMargins(0, titleBar.getBarHeight(), 0, 0);
        }
        parent.addView(errorParent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Finds an Activity to build views with. It first tries the container's own context, then the
     * context of the view found under the id passed to findViewById. If neither is an Activity, it
     * falls back to the top activity reported by RVEnvironmentService.
     */
    public Activity getActivity(View container) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Activity) ipChange.ipc$dispatch("getActivity.(Landroid/view/View;)Landroid/app/Activity;", new Object[]{this, container});
        } else if (container.getContext() instanceof Activity) {
            return (Activity) container.getContext();
        } else {
            View content = container.findViewById(16908290);
            if (content == null || !(content.getContext() instanceof Activity)) {
                return RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
            }
            return (Activity) content.getContext();
        }
    }

    /**
     * Refreshes the name and logo on an existing loading bar. It does nothing when there is no bar
     * or when subBizType is "14".
     */
    @Override // com.alibaba.triver.kit.api.proxy.IAppLoadProxy
    public void updateAppInfo(View container, EntryInfo entryInfo) {
        Action loading;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateAppInfo.(Landroid/view/View;Lcom/alibaba/triver/kit/api/model/EntryInfo;)V", new Object[]{this, container, entryInfo});
            return;
        }
        ITitleView loadingView = getLoadingView(container);
        if (loadingView != null && !"14".equals(entryInfo.subBizType)) {
            // Runs only for appType "4", because the && short-circuits before the assignment. The
            // bar's current loading action is removed and a ToolsLoadingAction is added at the
            // bottom, unless the current one already is a ToolsLoadingAction.
            if ("4".equals(entryInfo.appType) && !((loading = (Action) loadingView.getAction(ILoadingAction.class)) instanceof ToolsLoadingAction)) {
                loadingView.removeAction(loading);
                loadingView.addBottomAction(new ToolsLoadingAction());
            }
            loadingView.setLogo(entryInfo.appLogo);
            loadingView.setTitle(entryInfo.appName);
        }
    }

    /**
     * Looks up the loading bar by the id given in showAppLoading. It returns null when there is no
     * such view or when the view under that id is not an ITitleView. container must be a
     * ViewGroup.
     */
    public ITitleView getLoadingView(View container) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ITitleView) ipChange.ipc$dispatch("getLoadingView.(Landroid/view/View;)Lcom/alibaba/triver/kit/api/widget/ITitleView;", new Object[]{this, container});
        }
        View nav = ((ViewGroup) container).findViewById(R.id.is);
        if (nav instanceof ITitleView) {
            return (ITitleView) nav;
        }
        return null;
    }

    /**
     * Hides the loading screen at once and cancels any delayed hide scheduled by onRenderSuccess.
     */
    @Override // com.alibaba.triver.kit.api.proxy.IAppLoadProxy
    public void hideAppLoading(View container) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideAppLoading.(Landroid/view/View;)V", new Object[]{this, container});
            return;
        }
        // The container is hidden only when its context is an Activity; otherwise it stays visible
        // and only the bar is hidden.
        if (container.getContext() instanceof Activity) {
            container.setVisibility(View.GONE);
        }
        final ITitleView wmlNavBar = getLoadingView(container);
        // 0 is View.VISIBLE, so a bar that is already hidden is left untouched, and its tagged
        // task is not cancelled.
        if (wmlNavBar != null && wmlNavBar.getContentView().getVisibility() == 0) {
            // Removes the delayed task that onRenderSuccess posted on this same view, so it cannot
            // fire after this call.
            Object tag = wmlNavBar.getContentView().getTag(R.id.apr);
            if (tag instanceof Runnable) {
                wmlNavBar.getContentView().removeCallbacks((Runnable) tag);
            }
            // The visibility change runs directly on the main thread and is otherwise posted to
            // the UI executor, because Android views may only be changed from the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                wmlNavBar.getContentView().setVisibility(View.GONE);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            wmlNavBar.getContentView().setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Hides the loading bar three seconds after rendering succeeds rather than at once, and only
     * if the bar is visible when this is called.
     */
    @Override // com.alibaba.triver.kit.api.proxy.IAppLoadProxy
    public void onRenderSuccess(final View containerView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRenderSuccess.(Landroid/view/View;)V", new Object[]{this, containerView});
            return;
        }
        final ITitleView wmlNavBar = getLoadingView(containerView);
        if (wmlNavBar != null && wmlNavBar.getContentView().getVisibility() == 0) {
            // The task checks visibility again when it runs, so it does nothing if hideAppLoading
            // already hid the bar. Otherwise it calls hideAppLoading, which also hides the
            // container when its context is an Activity.
            Runnable hideTask = new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    } else if (wmlNavBar.getContentView().getVisibility() == 0) {
                        AppLoadProxyImpl.this.hideAppLoading(containerView);
                    }
                }
            };
            // Storing the task under this tag lets hideAppLoading cancel it. A second call
            // overwrites the tag, but the earlier task still checks visibility, so it has no
            // effect once the bar is hidden.
            wmlNavBar.getContentView().setTag(R.id.apr, hideTask);
            wmlNavBar.getContentView().postDelayed(hideTask, 3000);
        }
    }

    /**
     * True only when a loading bar exists and is VISIBLE (0); INVISIBLE and GONE both count as not
     * showing.
     */
    @Override // com.alibaba.triver.kit.api.proxy.IAppLoadProxy
    public boolean isShowLoading(View container) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowLoading.(Landroid/view/View;)Z", new Object[]{this, container})).booleanValue();
        }
        ITitleView titleView = getLoadingView(container);
        if (titleView == null || titleView.getContentView().getVisibility() != 0) {
            return false;
        }
        return true;
    }

    /**
     * True whenever a view with the error-frame id exists anywhere under container, whether or not
     * it is visible.
     */
    @Override // com.alibaba.triver.kit.api.proxy.IAppLoadProxy
    public boolean isShowError(View container) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowError.(Landroid/view/View;)Z", new Object[]{this, container})).booleanValue();
        }
        return ((ViewGroup) container).findViewById(R.id.ir) != null;
    }

    /**
     * Detaches the error frame from its own parent. When no error frame exists, the lookup returns
     * null and the removal step throws; that exception is caught and logged, so the call changes
     * nothing.
     */
    @Override // com.alibaba.triver.kit.api.proxy.IAppLoadProxy
    public void removeAppLoadError(View container, TinyApp app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeAppLoadError.(Landroid/view/View;Lcom/alibaba/triver/kit/api/TinyApp;)V", new Object[]{this, container, app});
            return;
        }
        try {
            ViewGroup viewGroup = (ViewGroup) container.findViewById(R.id.ir);
            ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
        } catch (Exception e) {
            RVLogger.e(TAG, "removeAppLoadError: ", e);
        }
    }

    /**
     * Reads the "_frame_type" string from extra and asks FrameType whether it is a tool type. A
     * null extra gives false.
     */
    public boolean isTools(JSONObject extra) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTools.(Lcom/alibaba/fastjson/JSONObject;)Z", new Object[]{this, extra})).booleanValue();
        } else if (extra == null) {
            return false;
        } else {
            return FrameType.isTool(extra.getString("_frame_type"));
        }
    }

    /**
     * Builds a fresh error view on each call from a new PriErrorAction. The page is attached
     * before the view is created, and the error info is shown on the action afterwards, with true
     * as its second argument.
     */
    @Override // com.alibaba.triver.kit.api.proxy.IAppLoadProxy
    public View getErrorView(Context activity, Page page, ErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getErrorView.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/Page;Lcom/alibaba/triver/kit/api/model/ErrorInfo;)Landroid/view/View;", new Object[]{this, activity, page, errorInfo});
        }
        PriErrorAction errorAction = new PriErrorAction();
        errorAction.attatchPage(page);
        View view = errorAction.getView(activity);
        errorAction.showErrorInfo(errorInfo, true);
        return view;
    }
}
