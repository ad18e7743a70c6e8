/*
 * A group's name and its key-to-value entries as handed to callers; getVal returns null when the
 * key is absent or content has been set to null.
 */
package com.taobao.wswitch.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务方读取的配置分组：分组名称与其中的 key -> value 配置项
 */
public class Config {

    public String name;

    public Map<String, String> content = new HashMap<String, String>();

    public String getVal(String key) {
        return content == null ? null : content.get(key);
    }

    @Override
    public String toString() {
        return "Config [name=" + name + ", content=" + content + "]";
    }
}
