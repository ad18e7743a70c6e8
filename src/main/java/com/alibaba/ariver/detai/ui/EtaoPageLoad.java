/*
 * Customizes page loading for mini apps. Detail pages get an EtaoDetailBar in place of the default
 * title bar. Page errors are reported to MiniAppMonitor and, for the detail app, also routed to
 * DetailManager. Title bar height, title bar creation and the loading view only delegate to the
 * superclass. Each override first checks the static $ipChange hook, and ipc$super with the super$
 * helpers gives that hook access to the superclass versions.
 */
package com.alibaba.ariver.detai.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.detai.extensions.DetailManager;
import com.alibaba.ariver.detai.ui.titlebar.EtaoDetailBar;
import com.alibaba.ariver.detai.utils.MiniAppTools;
import com.alibaba.ariver.log.MiniAppMonitor;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class EtaoPageLoad extends PageLoadProxyImpl {
    public static transient volatile IpChange $ipChange;

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ITitleBar) ipChange.ipc$dispatch("attachPage.(Lcom/alibaba/triver/kit/api/widget/ITitleBar;Lcom/alibaba/triver/kit/api/Page;)Lcom/alibaba/triver/kit/api/widget/ITitleBar;", new Object[]{this, titleBar, page});
        }

        // Needs both a title bar to wrap and a detail page; otherwise the superclass attaches the
        // bar as usual.
        if (titleBar != null && MiniAppTools.isEtaoDetailByPage(page)) {
            // The new bar reuses the given bar's content view rather than creating one. It is then
            // attached to the page, set translucent and given a white background.
            ITitleBar bar = new EtaoDetailBar(titleBar.getContentView());
            bar.attachPage(page);
            bar.setTranslucent(true);
            bar.setTitleBarBgColor("#ffffff");
            return bar;
        } else {
            return super.attachPage(titleBar, page);
        }
    }

    /**
     * Like getTitleBar and getLoadingView below, this only delegates to the superclass when no
     * hook is set.
     */
    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The hook returns an Object, so the height is read through Number.
            return ((Number) ipChange.ipc$dispatch("getDefaultTitleBarHeight.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/TinyApp;)I", new Object[]{this, context, app})).intValue();
        }

        return super.getDefaultTitleBarHeight(context, app);
    }

    @Override
    public ITitleBar getTitleBar(Context context, TinyApp app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ITitleBar) ipChange.ipc$dispatch("getTitleBar.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/TinyApp;)Lcom/alibaba/triver/kit/api/widget/ITitleBar;", new Object[]{this, context, app});
        }

        return super.getTitleBar(context, app);
    }

    @Override
    public ILoadingView getLoadingView(Context context, Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ILoadingView) ipChange.ipc$dispatch("getLoadingView.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/Page;)Lcom/alibaba/triver/kit/api/widget/ILoadingView;", new Object[]{this, context, page});
        }

        return super.getLoadingView(context, page);
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getErrorView.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/Page;Lcom/alibaba/triver/kit/api/model/ErrorInfo;)Landroid/view/View;", new Object[]{this, context, page, errorInfo});
        }

        // A null errorInfo skips the reporting but still returns the superclass view.
        if (null != errorInfo) {
            //监控统计
            if (null != page && null != page.getApp()) {
                String appid = "";
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(page.getApp().getAppId())) {
                    appid = page.getApp().getAppId();
                    map.put("appid", page.getApp().getAppId());
                }
                if (!TextUtils.isEmpty(page.getApp().getAppKey())) {
                    map.put("appkey", page.getApp().getAppKey());
                }
                if (!TextUtils.isEmpty(page.getApp().getStartUrl())) {
                    map.put("starturl", page.getApp().getStartUrl());
                }

                // The message has the form "getErrorView-" + code + ":" + message.
                MiniAppMonitor.error("load", "getErrorView-" + errorInfo.errorCode + ":" + errorInfo.errorMsg, map);

                // 当前是详情页且详情页出现小程序挂掉则跳转到详情
                if (TextUtils.equals(appid, MiniAppTools.getAPPID())) {
                    // Unlike onAppLoadError in EtaoMiniLoad, there is no return here: the jump to
                    // the detail screen is started and the default error view is still returned.
                    DetailManager.getInstance().gotoDetail(page);
                }
            } else {
                MiniAppMonitor.error("load", "getErrorView-" + errorInfo.errorCode + ":" + errorInfo.errorMsg);
            }
        }
        return super.getErrorView(context, page, errorInfo);
    }

    /**
     * Maps the hash of a method name to the matching super$ helper and casts the arguments in
     * order. Unknown hashes throw InstantReloadException with the name and hash.
     */
    public static Object ipc$super(EtaoPageLoad load, String name, Object... args) {
        try {
            switch (name.hashCode()) {
                case -2018612274:
                    return load.super$getLoadingView((Context) args[0], (Page) args[1]);
                case 1268989657:
                    return load.super$attachPage((ITitleBar) args[0], (Page) args[1]);
                case 1354502505:
                    return load.super$getErrorView((Context) args[0], (Page) args[1], (ErrorInfo) args[2]);
                case 1456398105:
                    {
                        int defaultTitleBarHeight = load.super$getDefaultTitleBarHeight((Context) args[0],
                                (TinyApp) args[1]);
                        // The int is boxed because this method returns Object; the hook side reads
                        // it back through Number, as getDefaultTitleBarHeight does above.
                        return new Integer(defaultTitleBarHeight);
                    }
                case 1525430838:
                    return load.super$getTitleBar((Context) args[0], (TinyApp) args[1]);
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/alibaba/ariver/detai/ui/EtaoPageLoad"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to an erased T lets any throwable, checked or not, propagate without
        // a throws clause.
        throw (T) thrown;
    }

    /**
     * Each helper calls the superclass method directly, so the hook can reach it without
     * re-entering this class's override.
     */
    private ILoadingView super$getLoadingView(Context context, Page page) {
        return super.getLoadingView(context, page);
    }

    private ITitleBar super$attachPage(ITitleBar titleBar, Page page) {
        return super.attachPage(titleBar, page);
    }

    private View super$getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        return super.getErrorView(context, page, errorInfo);
    }

    private int super$getDefaultTitleBarHeight(Context context, TinyApp app) {
        return super.getDefaultTitleBarHeight(context, app);
    }

    private ITitleBar super$getTitleBar(Context context, TinyApp app) {
        return super.getTitleBar(context, app);
    }
}
