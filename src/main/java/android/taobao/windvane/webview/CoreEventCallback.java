package android.taobao.windvane.webview;

/**
 * Told about the browser core: when the UC core is ready and when the app switches cores.
 * Subclasses override what they need.
 */
public class CoreEventCallback {

    public void onUCCorePrepared() {
    }

    public void onCoreSwitch() {
    }
}
