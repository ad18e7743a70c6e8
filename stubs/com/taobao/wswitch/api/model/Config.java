/* Stand-in for the config center's group content (outside SDK, remote config): the same name and key/value
   content as the app's com.taobao.wswitch.model.Config, which it extends. */
package com.taobao.wswitch.api.model;

public class Config extends com.taobao.wswitch.model.Config {
}
