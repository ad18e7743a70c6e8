/*
 * Shows a full-screen error view for a mini-app page and decides what its left button does: open a
 * given link, go back, show a guide suggested by the error-guide service, or retry. The host must
 * call getView first, which creates the TBErrorView and stores the context. It must also call
 * attatchPage, which stores the page; showErrorInfo relies on both. showErrorInfo fills in the
 * title, subtitle, icon and error extras, then picks a button. When neither a link nor a back
 * action applies, it may query the error-guide service asynchronously and, on the answer or a
 * failure, post to the UI executor to install either the guide or the retry button from
 * enableRefresh. Retry counts live in the app's RetryCache and in its start params. Every method
 * first hands its call to $ipChange when one is set.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RetryCache;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.error.ErrorGuideParams;
import com.alibaba.triver.kit.error.ErrorGuideRequest;
import com.alibaba.triver.kit.error.ErrorGuideRspData;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.component.error.Error;

import java.util.HashMap;
import java.util.Map;

public class PriErrorAction extends Action {
    /**
     * When non-null, each method passes its arguments to this object's ipc$dispatch and returns
     * that result instead of running its own body; every anonymous listener and runnable below has
     * its own copy of this check.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Set only by getView; used for localized strings, network checks and routing, so it is null
     * until getView has run.
     */
    public Context mContext;
    public Page mPage;
    /**
     * Created once and reused, so repeated getView calls return the same view with the same title
     * and button state.
     */
    public TBErrorView mErrorView;

    @Override
    public View getView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("getView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        }
        // The context is replaced on every call, even when the existing view is returned.
        this.mContext = context;
        if (this.mErrorView == null) {
            this.mErrorView = new TBErrorView(context);
            this.mErrorView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }
        return this.mErrorView;
    }

    /**
     * The base class handles the page first; showErrorInfo and every click handler later read the
     * app through mPage.
     */
    @Override
    public void attatchPage(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("attatchPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
            return;
        }
        super.attatchPage(page);
        this.mPage = page;
    }

    /**
     * Precondition: getView and attatchPage have run, since mErrorView, mContext and the page's
     * app are used without checks here. The method also writes back into errorInfo, filling in
     * subTitle and buttonText.
     */
    public void showErrorInfo(final ErrorInfo errorInfo, final boolean isAppError) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showErrorInfo.(Lcom/alibaba/triver/kit/api/model/ErrorInfo;Z)V", new Object[]{this, errorInfo, new Boolean(isAppError)});
            return;
        }
        this.mErrorView.setTitle(errorInfo.errorTitle);
        // The subtitle is set only while a network connection exists; offline, setSubTitle is not
        // called, and an empty subTitle is replaced with the localized default only in the online
        // case.
        if (isNetworkConnected(this.mContext)) {
            if (TextUtils.isEmpty(errorInfo.subTitle)) {
                errorInfo.subTitle = InternationalUtil.getString(this.mContext, R.string.ako);
            }
            this.mErrorView.setSubTitle(errorInfo.subTitle);
        }
        // An explicit logo always wins. Without one, tool-frame apps get a default icon unless
        // their subtype is "14" or "16"; every other app gets no icon set here.
        if (!TextUtils.isEmpty(errorInfo.errorLogo)) {
            this.mErrorView.setIconUrl(errorInfo.errorLogo);
        } else if (FrameType.isTool(this.mPage.getApp().getAppFrameType()) && !"14".equals(this.mPage.getApp().getAppSubType()) && !"16".equals(this.mPage.getApp().getAppSubType())) {
            this.mErrorView.setIconUrl("https://static.example/tfs/error-icon.png");
        }
        // The Error carries the app's identity as extras; appType is "wml" for Windmill apps and
        // "rv" for all others.
        Error newError = Error.Factory.newError(errorInfo.errorCode, errorInfo.errorMsg);
        HashMap hashMap = new HashMap();
        hashMap.put("appId", this.mPage.getApp().getAppId());
        hashMap.put("appName", this.mPage.getApp().getAppName());
        hashMap.put("appLogo", this.mPage.getApp().getAppLogo());
        hashMap.put("appVersion", this.mPage.getApp().getAppVersion());
        hashMap.put("frameType", this.mPage.getApp().getAppFrameType());
        hashMap.put("appType", this.mPage.getApp().isWindmillApp() ? "wml" : "rv");
        hashMap.put("templateId", this.mPage.getApp().getTemplateId());
        newError.extras = hashMap;
        this.mErrorView.setError(newError);
        // 8 is View.GONE and 0 is View.VISIBLE, so the left button starts hidden and the right one
        // shown; the branches below decide whether the left one appears.
        this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 8);
        this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, 0);
        // Both the text and the URL are needed for a link button; if either is empty the code
        // falls through to the back, guide or retry branches.
        if (!TextUtils.isEmpty(errorInfo.buttonText) && !TextUtils.isEmpty(errorInfo.buttonUrl)) {
            this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 0);
            this.mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, errorInfo.buttonText, new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Routes the configured URL through the router proxy with no extra params.
                        RVProxy.get(IRouterProxy.class).openURL(PriErrorAction.this.mContext, PriErrorAction.this.mPage, errorInfo.buttonUrl, null, null);
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
        } else if (this.mPage != null && this.mPage.getApp() != null) {
            // A back action labels the button with a localized string and makes it trigger the
            // app's own back handling. The return skips both the guide lookup and enableRefresh,
            // so no retry button is offered.
            if (errorInfo.buttonAction == ErrorInfo.buttonActionType.back) {
                errorInfo.buttonText = InternationalUtil.getString(this.mContext, R.string.akc);
                this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 0);
                this.mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, errorInfo.buttonText, new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            TinyApp app = PriErrorAction.this.mPage.getApp();
                            if (app != null) {
                                app.backPressed();
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                });
                return;
            }
            // Any throwable from the config lookup or the request setup is logged, and control
            // then falls through to enableRefresh.
            try {
                Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");
                if (configsByGroup != null) {
                    String errorGuideSwitch = configsByGroup.get("triverErrorGuide");
                    // The "nbsn" start param marks non-release builds; the match ignores case, so
                    // "debug" also counts.
                    String string = BundleUtils.getString(this.mPage.getApp().getStartParams(), "nbsn");
                    // No error guide for debug, trial and review versions
                    boolean isReleaseVersion = true;
                    if (!TextUtils.isEmpty(string) && ("DEBUG".equalsIgnoreCase(string) || "TRIAL".equalsIgnoreCase(string) || "REVIEW".equalsIgnoreCase(string))) {
                        isReleaseVersion = false;
                    }
                    // All four conditions must hold. For example, a page error (isAppError false)
                    // never queries the guide service and goes straight to enableRefresh.
                    if ("true".equals(errorGuideSwitch) && isNetworkConnected(this.mContext) && isAppError && isReleaseVersion) {
                        ErrorGuideParams errorGuideParams = new ErrorGuideParams(this.mPage.getApp().getAppId(), this.mPage.getApp().getStartParams());
                        errorGuideParams.errorCode = errorInfo.errorCode;
                        // The request runs asynchronously. The return below skips the direct
                        // enableRefresh call, so the left button is then configured only by one of
                        // these callbacks.
                        new ErrorGuideRequest(errorGuideParams, new CommonListener<ErrorGuideRspData, JSONObject>() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(final ErrorGuideRspData errorGuideRspData) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    // Only actionType "1" means a guide is offered; a null
                                    // response or any other action type falls back to the retry
                                    // button.
                                    if (errorGuideRspData != null && TextUtils.equals("1", errorGuideRspData.actionType)) {
                                        // The callback's thread is not assumed; every view change
                                        // is posted to the UI executor.
                                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                            public static transient volatile IpChange $ipChange;

                                            public void run() {
                                                IpChange ipChange = $ipChange;
                                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                                    // The guide button needs both a name and a URL. If
                                                    // it is not installed, the left button stays hidden
                                                    // from the earlier setup. The title and subtitle
                                                    // overrides apply independently of each other.
                                                    if (!TextUtils.isEmpty(errorGuideRspData.buttonName) && !TextUtils.isEmpty(errorGuideRspData.buttonUrl)) {
                                                        PriErrorAction.this.enableErrorGuide(errorGuideRspData.buttonName, errorGuideRspData.buttonUrl);
                                                    }
                                                    if (!TextUtils.isEmpty(errorGuideRspData.errorInfo)) {
                                                        PriErrorAction.this.mErrorView.setTitle(errorGuideRspData.errorInfo);
                                                    }
                                                    if (!TextUtils.isEmpty(errorGuideRspData.subErrorInfo)) {
                                                        PriErrorAction.this.mErrorView.setSubTitle(errorGuideRspData.subErrorInfo);
                                                        return;
                                                    }
                                                    return;
                                                }
                                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                            }
                                        });
                                    } else {
                                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                            public static transient volatile IpChange $ipChange;

                                            public void run() {
                                                IpChange ipChange = $ipChange;
                                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                                    PriErrorAction.this.enableRefresh(isAppError);
                                                } else {
                                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    ipChange.ipc$dispatch("onSuccess.(Lcom/alibaba/triver/kit/error/ErrorGuideRspData;)V", new Object[]{this, errorGuideRspData});
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg, JSONObject response) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                        public static transient volatile IpChange $ipChange;

                                        public void run() {
                                            IpChange ipChange = $ipChange;
                                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                                PriErrorAction.this.enableRefresh(isAppError);
                                            } else {
                                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                            }
                                        }
                                    });
                                } else {
                                    ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, errorCode, errorMsg, response});
                                }
                            }
                        }).executeAysnc();
                        return;
                    }
                }
            } catch (Throwable throwable) {
                RVLogger.w("Triver", throwable.getMessage());
            }
            enableRefresh(isAppError);
        }
    }

    /**
     * Windmill apps and non-embedded apps get a retry button labelled with a localized string. An
     * embedded non-Windmill app gets nothing here, so its left button keeps whatever state it had
     * before.
     */
    public void enableRefresh(final boolean isAppError) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("enableRefresh.(Z)V", new Object[]{this, new Boolean(isAppError)});
        } else if (this.mPage.getApp().isWindmillApp()) {
            // The RetryCache is taken from the app's data, so its count is shared beyond this
            // action; it is read once and captured by the listener.
            final RetryCache retryCache = this.mPage.getApp().getData(RetryCache.class);
            this.mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, InternationalUtil.getString(this.mContext, R.string.akn), new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // A page error hides the view and reloads only the page.
                        // An app error restarts the whole app.
                        if (!isAppError) {
                            PriErrorAction.this.mErrorView.setVisibility(View.INVISIBLE);
                            PriErrorAction.this.mPage.reload();
                        } else if (PriErrorAction.this.mPage.getApp().getStartParams() != null) {
                            // The count is incremented and also copied into the start params under
                            // "triverErrorRetryTime" before the restart. Example: retryTime 2
                            // becomes 3 on a click, the app restarts, and because 3 >= 3 the
                            // button is hidden.
                            retryCache.retryTime++;
                            PriErrorAction.this.mPage.getApp().getStartParams().putInt("triverErrorRetryTime", retryCache.retryTime);
                            PriErrorAction.this.mPage.getApp().restart();
                            if (retryCache.retryTime >= 3) {
                                PriErrorAction.this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 8);
                            }
                        } else {
                            // Without start params nothing is counted; the app restarts and the
                            // button is hidden at once, so only one retry is offered in this case.
                            PriErrorAction.this.mPage.getApp().restart();
                            PriErrorAction.this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 8);
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            RetryCache retryCache2 = retryCache;
            // Initial visibility comes from the current count. A missing cache hides the button,
            // and so does a count of 3 or more; a fresh count of 0 shows it.
            if (retryCache2 == null || retryCache2.retryTime >= 3) {
                this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 8);
            } else {
                this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 0);
            }
        } else if (!this.mPage.getApp().isEmbedApp()) {
            // This branch matches the Windmill branch except that the launch is reported before
            // each restart and the count is incremented even when there are no start params.
            final RetryCache retryCache3 = this.mPage.getApp().getData(RetryCache.class);
            this.mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, InternationalUtil.getString(this.mContext, R.string.akn), new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (!isAppError) {
                            PriErrorAction.this.mErrorView.setVisibility(View.INVISIBLE);
                            PriErrorAction.this.mPage.reload();
                            return;
                        }
                        // The launch report is committed before the restart is requested.
                        PriErrorAction.this.monitorAppStart(PriErrorAction.this.mPage.getApp());
                        retryCache3.retryTime++;
                        if (PriErrorAction.this.mPage.getApp().getStartParams() != null) {
                            PriErrorAction.this.mPage.getApp().getStartParams().putInt("triverErrorRetryTime", retryCache3.retryTime);
                        }
                        PriErrorAction.this.mPage.getApp().restart();
                        if (retryCache3.retryTime >= 3) {
                            PriErrorAction.this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 8);
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            RetryCache retryCache4 = retryCache3;
            if (retryCache4 == null || retryCache4.retryTime >= 3) {
                this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 8);
            } else {
                this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 0);
            }
        }
    }

    /**
     * Commits a launch record for the given app with stage "appStart" and status 1.0, carrying its
     * app id and start params.
     */
    public void monitorAppStart(TinyApp tinyApp) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("monitorAppStart.(Lcom/alibaba/triver/kit/api/TinyApp;)V", new Object[]{this, tinyApp});
            return;
        }
        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(TriverLaunchPointer.build().setAppId(tinyApp.getAppId()).setStartParams(tinyApp.getStartParams()).setStage("appStart").setStatus(1.0d).create());
    }

    /**
     * Replaces any earlier left-button handler with one that opens the guide URL, then makes the
     * button visible.
     */
    public void enableErrorGuide(String buttonName, final String buttonUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("enableErrorGuide.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, buttonName, buttonUrl});
            return;
        }
        this.mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, buttonName, new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Opens the guide with an empty Bundle, then exits the app 1000 ms later on
                    // the main thread, so navigation starts before the app closes.
                    RVProxy.get(IRouterProxy.class).openURL(PriErrorAction.this.mContext, PriErrorAction.this.mPage, buttonUrl, new Bundle(), null);
                    ExecutorUtils.runOnMain(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            } else {
                                PriErrorAction.this.mPage.getApp().exit();
                            }
                        }
                    }, 1000);
                    return;
                }
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            }
        });
        this.mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, 0);
    }

    /**
     * Static, so the dispatch passes only the context and no instance.
     */
    private static boolean isNetworkConnected(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isNetworkConnected.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        // A null active network means no connection, so the method returns false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Lets dispatched code reach the base class's attatchPage. Only one method-name hash is
     * accepted; any other name throws InstantReloadException, and every throwable is rethrown
     * unchecked through rethrow$.
     */
    public static Object ipc$super(PriErrorAction action, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != 1524025247) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/kit/widget/action/PriErrorAction"));
            }
            action.super$attatchPage((Page) args[0]);
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, leave without wrapping or a
     * throws clause; the declared return value is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$attatchPage(Page page) {
        super.attatchPage(page);
    }
}
