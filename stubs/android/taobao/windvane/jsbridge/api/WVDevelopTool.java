/* Stand-in for the web container's developer tools bridge plugin (outside SDK): the built-in plugin has no
   actions of its own here; the app's subclass adds the ones it answers. */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVDevelopTool extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
