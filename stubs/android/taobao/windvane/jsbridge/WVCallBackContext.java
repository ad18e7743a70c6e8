/*
 * Stand-in for the web container's call context (outside SDK): answers one call of the page. success/error
 * evaluate the page's callback window.WindVane.onSuccess/onFailure(token, json) in the web view;
 * fireEvent dispatches a DOM event whose param is the data.
 */
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final IWVWebView webview;
    private final String token;
    private final String objectName;
    private final String methodName;

    public WVCallBackContext(IWVWebView webview) {
        this(webview, null, null, null);
    }

    public WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName) {
        this.webview = webview;
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public void success() {
        success(new WVResult(WVResult.SUCCESS));
    }

    public void success(WVResult result) {
        result.setSuccess();
        success(result.toJsonString());
    }

    public void success(String data) {
        callback("onSuccess", data);
    }

    public void error() {
        error(new WVResult(WVResult.FAIL));
    }

    public void error(WVResult result) {
        error(result.toJsonString());
    }

    public void error(String data) {
        callback("onFailure", data);
    }

    /** Dispatches the DOM event eventName with data as its param. */
    public void fireEvent(String eventName, String data) {
        fireEvent(webview, eventName, data);
    }

    public static void fireEvent(IWVWebView webview, String eventName, String data) {
        evaluate(webview, "(function(){var d=" + JSONObject.quote(data == null ? "{}" : data)
                + ";try{d=JSON.parse(d)}catch(x){}var e=document.createEvent('HTMLEvents');e.initEvent("
                + JSONObject.quote(eventName) + ",false,true);e.param=d;document.dispatchEvent(e)})()");
    }

    private void callback(String function, String data) {
        if (token == null) {
            return;
        }
        evaluate(webview, "window.WindVane&&window.WindVane." + function + "&&window.WindVane." + function + "("
                + JSONObject.quote(token) + "," + JSONObject.quote(data == null ? "{}" : data) + ")");
    }

    private static void evaluate(final IWVWebView webview, final String script) {
        if (webview == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webview.evaluateJavascript(script, null);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript(script, null);
                }
            });
        }
    }
}
