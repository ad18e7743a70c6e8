/* Stand-in for the ultron view framework's render-error listener (outside SDK): told when a component could not
 * be drawn. */
package com.alibaba.android.ultron.vfw.event;

public interface ViewRenderErrorListener {
    void onError(String componentName, String code, String msg);
}
