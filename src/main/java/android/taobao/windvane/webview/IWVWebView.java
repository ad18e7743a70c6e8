package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.ValueCallback;

/**
 * WindVane 容器中的 WebView: jsbridge 通过它找到 js 对象, 并把结果回调给页面.
 */
public interface IWVWebView {

    Context getContext();

    String getUrl();

    void loadUrl(String url);

    /**
     * 在页面中执行 js, 结果交给 callback (可为 null)
     */
    void evaluateJavascript(String script, ValueCallback<String> callback);

    /**
     * 取得以 name 注册的 js 对象 (jsbridge 插件或 @WindVaneInterface 对象), 没有时为 null
     */
    Object getJsObject(String name);

    /**
     * 以 name 注册 js 对象, 页面通过 hybrid://name:token/method?params 调用它
     */
    void addJsObject(String name, Object jsObject);

    /**
     * 向页面派发名为 event 的事件, data 为其 JSON 参数
     */
    default void fireEvent(String event, String data) {
        android.taobao.windvane.jsbridge.WVCallBackContext.fireEvent(this, event, data);
    }
}
