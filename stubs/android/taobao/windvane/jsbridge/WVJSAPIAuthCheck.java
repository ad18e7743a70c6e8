/* Stand-in for the web container's JS-bridge permission check interface (outside SDK): false refuses the call. */
package android.taobao.windvane.jsbridge;

public interface WVJSAPIAuthCheck {
    boolean apiAuthCheck(String url, String origin, String method, String params);
}
