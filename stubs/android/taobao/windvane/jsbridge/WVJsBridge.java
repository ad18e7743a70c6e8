/*
 * Stand-in for the web container's JS bridge (outside SDK). The page calls
 * hybrid://objectName:token/methodName?params (through prompt() or a navigation; WindVane.call of the
 * script below sends it); the bridge finds the js object of that name in the web view (making the
 * registered plugin on first use) and hands the call, on the main thread, to the plugin's
 * execute(method, params, WVCallBackContext) or to the object's @WindVaneInterface method.
 */
package android.taobao.windvane.jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class WVJsBridge implements Handler.Callback {
    private static final String TAG = "WVJsBridge";
    public static final String SCHEME = "hybrid://";

    /** Message codes of the bridge's handler: call the object, and the object has no such method. */
    private static final int CALL_METHOD = 0;
    private static final int NO_METHOD = 2;

    /** Defines window.WindVane.call(object, method, params, success, failure) in the page once. */
    public static final String BRIDGE_SCRIPT = "(function(){if(window.WindVane&&window.WindVane.call)return;"
            + "var cbs={},seq=0,W=window.WindVane=window.WindVane||{};"
            + "W.call=function(o,m,p,s,f){var t=String(++seq);cbs[t]=[s,f];"
            + "prompt('" + SCHEME + "'+o+':'+t+'/'+m+'?'+encodeURIComponent(typeof p==='string'?p:JSON.stringify(p||{})),'');};"
            + "function r(i){return function(t,d){var c=cbs[t];if(!c)return;delete cbs[t];"
            + "try{d=JSON.parse(d)}catch(x){}if(typeof c[i]==='function')c[i](d);};}"
            + "W.onSuccess=r(0);W.onFailure=r(1);})()";

    private static final WVJsBridge sInstance = new WVJsBridge();

    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private boolean mEnabled = true;

    public static WVJsBridge getInstance() {
        return sInstance;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** Takes a hybrid:// call of the page shown in webView; false when message is no such call. */
    public boolean callMethod(IWVWebView webView, String message) {
        if (message == null || !message.startsWith(SCHEME)) {
            return false;
        }
        if (!mEnabled) {
            TaoLog.w(TAG, "jsbridge is closed, call dropped: " + message);
            return true;
        }
        WVCallMethodContext context = parse(message);
        if (context == null) {
            TaoLog.w(TAG, "bad call: " + message);
            return true;
        }
        context.webview = webView;
        Object obj = webView.getJsObject(context.objectName);
        if (obj == null) {
            obj = WVPluginManager.createPlugin(context.objectName, webView.getContext(), webView);
            if (obj != null) {
                webView.addJsObject(context.objectName, obj);
            }
        }
        if (obj == null) {
            new WVCallBackContext(webView, context.token, context.objectName, context.methodName)
                    .error(new WVResult(WVResult.NO_METHOD));
            return true;
        }
        context.classinstance = obj;
        startCall(CALL_METHOD, context);
        return true;
    }

    public static void startCall(int what, WVCallMethodContext context) {
        Message.obtain(sInstance.mHandler, what, context).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        WVCallMethodContext context = (WVCallMethodContext) msg.obj;
        if (context == null) {
            return false;
        }
        WVCallBackContext callback = new WVCallBackContext(context.webview, context.token, context.objectName,
                context.methodName);
        switch (msg.what) {
            case CALL_METHOD:
                String params = TextUtils.isEmpty(context.params) ? "{}" : context.params;
                if (!invoke(context.classinstance, context.methodName, params, callback)) {
                    startCall(NO_METHOD, context);
                }
                return true;
            case NO_METHOD:
                TaoLog.w(TAG, "no method " + context.objectName + "." + context.methodName);
                callback.error(new WVResult(WVResult.NO_METHOD));
                return true;
            default:
                return false;
        }
    }

    private static boolean invoke(Object obj, String method, String params, WVCallBackContext callback) {
        if (obj instanceof WVApiPlugin) {
            return ((WVApiPlugin) obj).execute(method, params, callback);
        }
        for (Method m : obj.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (m.getName().equals(method) && m.isAnnotationPresent(WindVaneInterface.class) && types.length == 2
                    && types[0].isInstance(callback) && types[1] == String.class) {
                try {
                    m.invoke(obj, callback, params);
                } catch (Exception e) {
                    TaoLog.e(TAG, "call " + method + " failed: " + e);
                    callback.error();
                }
                return true;
            }
        }
        return false;
    }

    /** hybrid://objectName:token/methodName?params (params URL-encoded) */
    private static WVCallMethodContext parse(String message) {
        String rest = message.substring(SCHEME.length());
        int query = rest.indexOf('?');
        String path = query >= 0 ? rest.substring(0, query) : rest;
        int colon = path.indexOf(':');
        int slash = path.indexOf('/', colon + 1);
        if (colon <= 0 || slash < 0) {
            return null;
        }
        WVCallMethodContext context = new WVCallMethodContext();
        context.objectName = path.substring(0, colon);
        context.token = path.substring(colon + 1, slash);
        context.methodName = path.substring(slash + 1);
        context.params = query >= 0 ? Uri.decode(rest.substring(query + 1)) : null;
        return context;
    }
}
