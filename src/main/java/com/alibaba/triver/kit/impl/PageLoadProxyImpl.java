/*
 * Builds the page-loading UI for a tiny app from its frame type: which title bar class to create,
 * whether an existing bar is reused when a page is attached, the default title bar height, a
 * loading view and an error view. getTitleBar and attachPage apply the same mapping: tool to
 * ToolTitleBar, pub to PubTitleBar, otherwise PriTitleBar. A bar from getTitleBar is therefore
 * kept by attachPage as long as the app's frame type is unchanged. Each method first checks the
 * static $ipChange and, when it is set, returns whatever its ipc$dispatch returns.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.PriTitleBar;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.ToolTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.uikit.extend.component.TBCircularProgress;

@Keep
public class PageLoadProxyImpl implements IPageLoadProxy {
    public static transient volatile IpChange $ipChange;

    public ITitleBar getTitleBar(Context context, TinyApp tinyApp) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Tool is tested before pub, so a type matching both gets a ToolTitleBar. Any type
            // matching neither, unknown ones included, gets a PriTitleBar.
            return FrameType.isTool(tinyApp.getAppFrameType()) ? new ToolTitleBar(context) : (FrameType.isPub(tinyApp.getAppFrameType()) ? new PubTitleBar(context) : new PriTitleBar(context));
        }
        return (ITitleBar) ipChange.ipc$dispatch("getTitleBar.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/TinyApp;)Lcom/alibaba/triver/kit/api/widget/ITitleBar;", new Object[]{this, context, tinyApp});
    }

    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        ITitleBar priTitleBar;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The bar is reused only when its class matches the page's frame type. For example, a
            // PubTitleBar with a pub app is re-attached and returned as the same instance.
            if ((FrameType.isPub(page.getApp().getAppFrameType()) && (titleBar instanceof PubTitleBar)) || ((FrameType.isTool(page.getApp().getAppFrameType()) && (titleBar instanceof ToolTitleBar)) || (FrameType.isPri(page.getApp().getAppFrameType()) && (titleBar instanceof PriTitleBar)))) {
                titleBar.attachPage(page);
                return titleBar;
            } else if (FrameType.isTool(page.getApp().getAppFrameType())) {
                // On a mismatch the old bar is hidden first, then the new bar is built on the old
                // bar's content view, so the same view area is reused. Callers must switch to the
                // returned bar.
                titleBar.onHide();
                priTitleBar = new ToolTitleBar(titleBar.getContentView());
            } else if (FrameType.isPub(page.getApp().getAppFrameType())) {
                titleBar.onHide();
                priTitleBar = new PubTitleBar(titleBar.getContentView());
            } else {
                // Reached for pri and for any type that is neither tool nor pub, which matches the
                // fallback in getTitleBar.
                titleBar.onHide();
                priTitleBar = new PriTitleBar(titleBar.getContentView());
            }
            priTitleBar.attachPage(page);
            return priTitleBar;
        }
        return (ITitleBar) ipChange.ipc$dispatch("attachPage.(Lcom/alibaba/triver/kit/api/widget/ITitleBar;Lcom/alibaba/triver/kit/api/Page;)Lcom/alibaba/triver/kit/api/widget/ITitleBar;", new Object[]{this, titleBar, page});
    }

    public int getDefaultTitleBarHeight(Context context, TinyApp tinyApp) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The base height is dimension wc. wd replaces it for pri apps and for tool apps,
            // except tool subtypes "14" and "16", which keep wc. A null tinyApp also keeps wc.
            int resource = context.getResources().getDimensionPixelSize(R.dimen.wc);
            if (tinyApp != null) {
                if (FrameType.isPri(tinyApp.getAppFrameType())) {
                    resource = context.getResources().getDimensionPixelSize(R.dimen.wd);
                }
                if (FrameType.isTool(tinyApp.getAppFrameType()) && !"14".equals(tinyApp.getAppSubType()) && !"16".equals(tinyApp.getAppSubType())) {
                    resource = context.getResources().getDimensionPixelSize(R.dimen.wd);
                }
            }
            int statusBarHeight = 0;
            // The status bar height is added only on API 19 or later; below that the result is the
            // bar height alone.
            if (Build.VERSION.SDK_INT >= 19) {
                statusBarHeight = 0 + CommonUtils.getStatusBarHeight(context);
                // When CommonUtils.get returns "1" for this property, 3 dp is subtracted from the
                // status bar height.
                if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                    statusBarHeight -= CommonUtils.dip2px(context, 3.0f);
                }
            }
            // Example: a pri app with wd of 144 px, a 72 px status bar and the property set, at
            // density 3, returns 144 + 72 - 9 = 207.
            return resource + statusBarHeight;
        }
        return ((Number) ipChange.ipc$dispatch("getDefaultTitleBarHeight.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/TinyApp;)I", new Object[]{this, context, tinyApp})).intValue();
    }

    public ILoadingView getLoadingView(Context context, Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The progress view and the frame are captured by the returned ILoadingView, so update
            // and getContentView work on these same instances.
            final TBCircularProgress progress = new TBCircularProgress(context);
            final FrameLayout frameLayout = new FrameLayout(context);
            // The frame fills its parent in both directions, while the progress inside is a fixed
            // 100 dp square.
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonUtils.dip2px(context, 100.0f), CommonUtils.dip2px(context, 100.0f));
            // 17 is Gravity.CENTER, which centers the progress inside the frame.
            params.gravity = 17;
            progress.setLayoutParams(params);
            frameLayout.addView(progress);
            return new ILoadingView() {
                public static transient volatile IpChange $ipChange;

                @Override // com.alibaba.triver.kit.api.widget.ILoadingView
                public void update(String appName) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The app name is shown as the progress text.
                        progress.setProgressText(appName);
                    } else {
                        ipChange.ipc$dispatch("update.(Ljava/lang/String;)V", new Object[]{this, appName});
                    }
                }

                @Override // com.alibaba.triver.kit.api.widget.ILoadingView
                public View getContentView() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return frameLayout;
                    }
                    return (View) ipChange.ipc$dispatch("getContentView.()Landroid/view/View;", new Object[]{this});
                }
            };
        }
        return (ILoadingView) ipChange.ipc$dispatch("getLoadingView.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/Page;)Lcom/alibaba/triver/kit/api/widget/ILoadingView;", new Object[]{this, context, page});
    }

    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PriErrorAction priErrorAction = new PriErrorAction();
            // The page is attached before getView creates the view, and the error is shown only
            // after the view exists. The view from getView is what gets returned.
            priErrorAction.attatchPage(page);
            View contentView = priErrorAction.getView(context);
            priErrorAction.showErrorInfo(errorInfo, false);
            return contentView;
        }
        return (View) ipChange.ipc$dispatch("getErrorView.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/Page;Lcom/alibaba/triver/kit/api/model/ErrorInfo;)Landroid/view/View;", new Object[]{this, context, page, errorInfo});
    }
}
