/* Stand-in for the remote-config SDK's OrangeConfigListenerV1 (outside SDK): told that a config group changed, and whether from the local cache. */
package com.taobao.orange;

public interface OrangeConfigListenerV1 extends OBaseListener {
    void onConfigUpdate(String namespace, boolean fromCache);
}
