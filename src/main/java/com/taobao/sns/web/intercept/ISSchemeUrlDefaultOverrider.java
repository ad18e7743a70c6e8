/*
 * Decides how a web view handles a URL and passes it down a chain of overriders. An empty URL
 * returns false. A URL that cannot be parsed is consumed with true. A customized or non-http URL
 * is routed to a native page. An http URL that needs login starts a login check. Every other URL
 * goes to mSuccessor. A true result ends the chain at this overrider.
 */
package com.taobao.sns.web.intercept;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.EtaoComponentManager;
import com.taobao.login4android.Login;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.router.CustomizedUri;
import com.taobao.sns.router.PageRouterHelper;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.web.BaseUrlOverrider;
import com.uc.webview.export.WebView;

import in.srain.cube.request.JsonData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * scheme协议的url，默认处理，例如需要登录的url，做登录处理，需要跳转到指定页面的url，做跳转处理，不能处理的其他情况下，提供给后续处理
 */
public class ISSchemeUrlDefaultOverrider extends BaseUrlOverrider {
    
    @Override
    public boolean processUrl(@Nullable WebView view, String url, boolean close_last) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        CustomizedUri customizedUri = PageRouterHelper.parseUrl(url);
        if (null == customizedUri) {
            // An unparseable URL is swallowed here, so later overriders never see it.
            return true;
        }
        // Custom or non-http schemes always end here, whether or not the page router can open
        // them.
        if (customizedUri.isCustomized() || !customizedUri.isHttpSchema()) {
            JsonData jsondata = customizedUri.getQueryData();
            // The query flag can be given as a number or a boolean: for "close_last=1" the first
            // test is true, and for any other value the result falls back to optBoolean.
            boolean close_last_data = 1 == jsondata.optInt("close_last") ? true
                : jsondata.optBoolean("close_last");
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(
                url, getBundle());
            
            // The view is nullable, and with no view nothing is finished. The cast needs the web
            // view's context to be an Activity.
            if (close_last_data && null != view) {
                Activity activity = (Activity)view.getContext();
                activity.finish();
            }
            
            return true;
        }
        //如果是http开头的url
        else {
            //判断是否需要登录
            if (UserDataModel.getInstance().shouldLoginForThisUrl(url)) {
                // These params are used only for the login log entry, with the current activity's
                // name added when the router service has one.
                Map<String, String> params = new HashMap<>();
                params.put("url", url);
                params.put("msg", "拦截h5登录页到na");
                IRouter router = UNWManager.getInstance().getService(IRouter.class);
                if (null != router) {
                    Activity activity = router.getCurrentActivity();
                    if (null != activity) {
                        params.put("activityName", activity.getLocalClassName());
                    }
                }
                EtaoUNWLogger.Login.loginNaSucess("ISSchemeUrlDefaultOverrider", params, "",
                    Login.checkSessionValid(), null == Login.session);
                // The same runnable is given as both arguments of checkLogin, so whichever one
                // runs reloads the page.
                LoginWebViewRunnable loginWebViewRunnable = new LoginWebViewRunnable(view);
                UserDataModel.getInstance().checkLogin(loginWebViewRunnable, loginWebViewRunnable);
                // Returning true here keeps the login URL from going on to mSuccessor.
                return true;
            }
        }
        //后续处理
        return mSuccessor.processUrl(view, url, close_last);
    }
    
    /**
     * 登录检查后调用，刷新网页
     */
    public static class LoginWebViewRunnable implements Runnable {
        
        /**
         * A weak reference keeps a pending login check from holding the web view alive. It stays
         * null when the view passed in was null, and then run does nothing.
         */
        public WeakReference<WebView> webViewWeakReference = null;
        
        public LoginWebViewRunnable(WebView view) {
            if (null != view) {
                webViewWeakReference = new WeakReference<WebView>(view);
            }
        }
        
        @Override
        public void run() {
            if (null != webViewWeakReference) {
                WebView webView = webViewWeakReference.get();
                if (null != webView) {
                    try {
                        // Exceptions from reload are caught and ignored.
                        webView.reload();
                    } catch (Exception e) {
                        //pass
                    }
                }
            }
        }
    }
}
