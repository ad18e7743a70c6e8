/* Stand-in for the launcher SDK's LauncherParam (outside SDK): the parameters the app's launch handed to each
 * start stage ("init", ...). The launch of this program hands none, so every stage reads null. */
package com.taobao.android.launcher.common;

import java.util.HashMap;
import java.util.Map;

public class LauncherParam {
    private static final Map<String, Map<String, Object>> PARAMS = new HashMap<>();

    /** The parameters of stage, or null when the launch gave it none. */
    public static synchronized Map<String, Object> getParams(String stage) {
        return PARAMS.get(stage);
    }
}
