/* Stand-in for the analytics SDK's debug switch of its plugins (outside SDK, plain stand-in): the
 * analytics here record and upload nothing, so there is no debug mode to turn on. */
package com.alibaba.analytics.core.config;

public class DebugPluginSwitch {

    public void onChange(String key, String value) {
    }
}
