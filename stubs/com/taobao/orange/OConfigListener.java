/* Stand-in for the remote-config SDK's OConfigListener (outside SDK): told the new values of a config group. */
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener extends OBaseListener {
    void onConfigUpdate(String namespace, Map<String, String> configs);
}
