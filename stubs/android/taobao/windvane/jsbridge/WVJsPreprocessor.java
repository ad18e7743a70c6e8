/* Stand-in for the web container's per-page JS-bridge preprocessor (outside SDK): the base lets every call through. */
package android.taobao.windvane.jsbridge;

public class WVJsPreprocessor implements WVJSAPIAuthCheck {
    @Override
    public boolean apiAuthCheck(String url, String origin, String method, String params) {
        return true;
    }
}
