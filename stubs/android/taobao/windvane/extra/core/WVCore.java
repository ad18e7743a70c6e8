/* Stand-in for the web container's browser-kernel loader (outside SDK): no kernel is loaded, pages run on android.webkit. */
package android.taobao.windvane.extra.core;

public class WVCore {
    private static final WVCore sInstance = new WVCore();

    public static WVCore getInstance() {
        return sInstance;
    }

    /** True when the browser kernel is loaded; android.webkit is used instead. */
    public boolean isUCSupport() {
        return false;
    }

    /** Path of the kernel's V8 library; none is loaded. */
    public String getV8SoPath() {
        return null;
    }
}
