/* Stand-in for the analytics SDK's tracking plugin (outside SDK): a plugin names the event ids it
 * watches and, for each such event, gives extra arguments to add to it. The base adds none (null). */
package com.ut.mini.module.plugin;

import java.util.Map;

public abstract class UTPlugin {

    public abstract int[] getAttentionEventIds();

    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2,
            String arg3, Map<String, String> args) {
        return null;
    }
}
