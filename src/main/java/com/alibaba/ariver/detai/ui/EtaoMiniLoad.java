/*
 * Customizes loading and error handling for mini apps, with special paths for the detail app. A
 * load error is reported to MiniAppMonitor with the app's id, key and start URL. When the app id
 * equals MiniAppTools.getAPPID(), control goes to DetailManager instead of the default error
 * handling. One error code gets a custom error view, and loading for detail apps puts up a custom
 * title bar. Each override first checks the static $ipChange hook, and ipc$super with the super$
 * helpers lets that hook reach the superclass versions.
 */
package com.alibaba.ariver.detai.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.detai.extensions.DetailManager;
import com.alibaba.ariver.detai.ui.titlebar.EtaoDetailLoadingBar;
import com.alibaba.ariver.detai.utils.MiniAppTools;
import com.alibaba.ariver.log.MiniAppMonitor;
import com.alibaba.ariver.view.EtaoCustomAction;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.impl.AppLoadProxyImpl;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Map;

public class EtaoMiniLoad extends AppLoadProxyImpl {
    public static transient volatile IpChange $ipChange;

    /**
     * Has no body of its own, so without the hook the superclass update is skipped and the view is
     * left unchanged.
     */
    @Override
    public void updateAppInfo(View view, EntryInfo entryInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateAppInfo.(Landroid/view/View;Lcom/alibaba/triver/kit/api/model/EntryInfo;)V", new Object[]{this, view, entryInfo});
        }
    }

    /**
     * Reports the error and then defers to the superclass, except for the detail app. When
     * errorInfo is null it does nothing at all, not even the superclass handler.
     */
    @Override
    public void onAppLoadError(final View view, final TinyApp app, final ErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAppLoadError.(Landroid/view/View;Lcom/alibaba/triver/kit/api/TinyApp;Lcom/alibaba/triver/kit/api/model/ErrorInfo;)V", new Object[]{this, view, app, errorInfo});
        } else if (errorInfo != null) {
            //监控统计
            if (null != app) {
                // appid keeps its initial value unless the app reports a non-empty id; it is
                // compared against the detail app's id below.
                String appid = "";
                // Only non-empty values go in the map, so any of the three keys may be missing
                // from the report.
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(app.getAppId())) {
                    appid = app.getAppId();
                    map.put("appid", app.getAppId());
                }
                if (!TextUtils.isEmpty(app.getAppKey())) {
                    map.put("appkey", app.getAppKey());
                }
                if (!TextUtils.isEmpty(app.getStartUrl())) {
                    map.put("starturl", app.getStartUrl());
                }

                // The message has the form "onAppLoadError-" + code + ":" + message, e.g. code E1
                // with message timeout gives "onAppLoadError-E1:timeout".
                MiniAppMonitor.error("load", "onAppLoadError-" + errorInfo.errorCode + ":" + errorInfo.errorMsg, map);

                // 当前是详情页且详情页出现小程序挂掉则跳转到详情
                if (TextUtils.equals(appid, MiniAppTools.getAPPID())) {
                    // Returning here skips the superclass handler, so the detail app is sent to
                    // the detail screen instead of the default error display.
                    DetailManager.getInstance().gotoDetail(app);
                    return;
                }
            } else {
                // Without an app the error is still logged, just without the key map.
                MiniAppMonitor.error("load", "onAppLoadError-" + errorInfo.errorCode + ":" + errorInfo.errorMsg);
            }
            super.onAppLoadError(view, app, errorInfo);
        }
    }

    @Override
    public View getErrorView(final Context context, final Page page, ErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getErrorView.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/Page;Lcom/alibaba/triver/kit/api/model/ErrorInfo;)Landroid/view/View;", new Object[]{this, context, page, errorInfo});
        }

        // Only this error code gets the custom view; any other code, or a null errorInfo, uses the
        // superclass view.
        if (errorInfo != null && TextUtils.equals(errorInfo.errorCode, "AI_CODE_136")) {
            EtaoCustomAction action = new EtaoCustomAction();
            // The action is attached to the page before its view is built, and the error is shown
            // on it before the view is returned.
            action.attatchPage(page);
            View errorView = action.getView(context);
            action.showErrorInfo(errorInfo, true);
            return errorView;
        } else {
            return super.getErrorView(context, page, errorInfo);
        }
    }

    @Override
    public void showAppLoading(View view, TinyApp app, EntryInfo entryInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showAppLoading.(Landroid/view/View;Lcom/alibaba/triver/kit/api/TinyApp;Lcom/alibaba/triver/kit/api/model/EntryInfo;)V", new Object[]{this, view, app, entryInfo});
            return;
        }

        // Detail apps get the custom loading bar; all other apps keep the default loading.
        if (MiniAppTools.isEtaoDetailByApp(app)) {
            detailLoading(view, app, entryInfo);
        } else {
            super.showAppLoading(view, app, entryInfo);
        }
    }

    /**
     * Expects view to be a ViewGroup, since the cast throws otherwise, and entryInfo to be
     * non-null whenever a loading title view exists. It removes any child with id R.id.ir, then
     * either fills the existing title view or adds a new full-size loading bar.
     */
    private void detailLoading(View view, final TinyApp app, EntryInfo entryInfo) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("detailLoading.(Landroid/view/View;Lcom/alibaba/triver/kit/api/TinyApp;Lcom/alibaba/triver/kit/api/model/EntryInfo;)V", new Object[]{this, view, app, entryInfo});
            return;
        }

        ViewGroup rootView = (ViewGroup) view;

        // Any child with this id is removed before the detail bar is set up; if there is none,
        // nothing is removed.
        View fist = rootView.findViewById(R.id.ir);
        if (null != fist) {
            rootView.removeView(fist);
        }

        // The lookup goes through getLoadingView, so a hook on that method changes which view is
        // reused.
        ITitleView titleView = getLoadingView(view);
        if (null != titleView) {
            titleView.getContentView().setVisibility(View.VISIBLE);
            titleView.setTitle(entryInfo.appName);
            titleView.setLogo(entryInfo.appLogo);
        } else {
            // Built only when no title view exists; its close action, if it has one, exits the
            // app.
            ITitleBar bar = new EtaoDetailLoadingBar(getActivity(view));
            ICloseableAction iCloseableAction = bar.getAction(ICloseableAction.class);
            if (iCloseableAction != null) {
                iCloseableAction.setOnCloseClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        // When app is null the close click does nothing.
                        if (null != app) {
                            if (app instanceof TinyApp) {
                                app.exit();
                            }
                        }
                    }
                });
            }
            // The new bar gets its own id and fills the whole root.
            bar.getContentView().setId(R.id.is);
            rootView.addView(bar.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Made visible in both branches, after the content is in place.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public ITitleView getLoadingView(View loadingView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ITitleView) ipChange.ipc$dispatch("getLoadingView.(Landroid/view/View;)Lcom/alibaba/triver/kit/api/widget/ITitleView;", new Object[]{this, loadingView});
        }

        return super.getLoadingView(loadingView);
    }

    /**
     * Dispatches on the hash of the method name to the matching super$ helper, so the hook can
     * call the superclass version. Arguments are cast in order, void methods return null, and any
     * other hash throws InstantReloadException naming the method.
     */
    public static Object ipc$super(EtaoMiniLoad load, String name, Object... args) {
        try {
            switch (name.hashCode()) {
                case 327707038:
                    load.super$showAppLoading((View) args[0], (TinyApp) args[1], (EntryInfo) args[2]);
                    return null;
                case 396980074:
                    return load.super$getLoadingView((View) args[0]);
                case 1354502505:
                    return load.super$getErrorView((Context) args[0], (Page) args[1], (ErrorInfo) args[2]);
                case 1681492448:
                    load.super$onAppLoadError((View) args[0], (TinyApp) args[1], (ErrorInfo) args[2]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/alibaba/ariver/detai/ui/EtaoMiniLoad"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Because T is erased the cast is unchecked, so the original throwable propagates
        // unchanged even when it is a checked type.
        throw (T) thrown;
    }

    /**
     * Each super$ helper calls the superclass method directly, bypassing this class's override and
     * its hook check.
     */
    private void super$showAppLoading(View view, TinyApp app, EntryInfo entryInfo) {
        super.showAppLoading(view, app, entryInfo);
    }

    private ITitleView super$getLoadingView(View loadingView) {
        return super.getLoadingView(loadingView);
    }

    private View super$getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        return super.getErrorView(context, page, errorInfo);
    }

    private void super$onAppLoadError(View view, TinyApp app, ErrorInfo errorInfo) {
        super.onAppLoadError(view, app, errorInfo);
    }
}
