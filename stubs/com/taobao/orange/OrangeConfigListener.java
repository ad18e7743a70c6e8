/* Stand-in for the remote-config SDK's OrangeConfigListener (outside SDK): told the name of a config group that changed. */
package com.taobao.orange;

public interface OrangeConfigListener extends OBaseListener {
    void onConfigUpdate(String groupName);
}
