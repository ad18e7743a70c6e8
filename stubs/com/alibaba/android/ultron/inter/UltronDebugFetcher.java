/* Stand-in for the ultron debug tool's lookup (outside SDK): one debug tool per module name; with no debug panel
 * in this build each is the default, which does nothing. */
package com.alibaba.android.ultron.inter;

import java.util.HashMap;
import java.util.Map;

public class UltronDebugFetcher {
    private static final Map<String, UltronDebugDefault> sDebugs = new HashMap<>();

    public static synchronized UltronDebugDefault getUltronDebug(String moduleName) {
        UltronDebugDefault debug = sDebugs.get(moduleName);
        if (debug == null) {
            debug = new UltronDebugDefault();
            sDebugs.put(moduleName, debug);
        }
        return debug;
    }
}
