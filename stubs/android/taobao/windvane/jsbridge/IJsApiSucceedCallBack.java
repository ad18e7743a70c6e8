/* Stand-in for the browser container's IJsApiSucceedCallBack (outside SDK): told when a JS API call succeeds, with the result text. */
package android.taobao.windvane.jsbridge;

public interface IJsApiSucceedCallBack {

    void succeed(String result);
}
