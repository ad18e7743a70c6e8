/* Stand-in for the web container's event result (outside SDK; browser kernel): whether a listener took the event. */
package android.taobao.windvane.service;

public class WVEventResult {
    public boolean isSuccess;
    public Object resultObj;

    public WVEventResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
