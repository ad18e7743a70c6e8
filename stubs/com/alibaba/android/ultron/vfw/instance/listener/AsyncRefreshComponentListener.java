/* Stand-in for the ultron view framework's async component-refresh listener (outside SDK): what a page instance is
 * given to hear of components refreshed in the background; kept by the instance. */
package com.alibaba.android.ultron.vfw.instance.listener;

public interface AsyncRefreshComponentListener {
}
