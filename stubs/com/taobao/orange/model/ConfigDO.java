/* Stand-in for the config center's namespace content (outside SDK, remote config): a namespace's name, version and
   key/value content as the config files hold them. */
package com.taobao.orange.model;

import java.io.Serializable;
import java.util.Map;

public class ConfigDO implements Serializable {

    public String name;
    public String version;
    public Map<String, String> content;

    @Override
    public String toString() {
        return "ConfigDO{name='" + name + "', version='" + version + "', content=" + content + '}';
    }
}
