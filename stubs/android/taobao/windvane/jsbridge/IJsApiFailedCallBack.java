/* Stand-in for the browser container's IJsApiFailedCallBack (outside SDK): told when a JS API call fails, with the result text. */
package android.taobao.windvane.jsbridge;

public interface IJsApiFailedCallBack {

    void fail(String result);
}
