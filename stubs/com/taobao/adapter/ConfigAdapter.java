/* Stand-in for the video SDK's config adapter interface (outside SDK): the player asks the app for remote config
   values through it. */
package com.taobao.adapter;

public interface ConfigAdapter {

    String getConfig(String namespace, String key, String defaultValue);
}
