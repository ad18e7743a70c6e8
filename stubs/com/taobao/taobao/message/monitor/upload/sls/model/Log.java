/* Stand-in for the log service SDK's log entry (outside SDK): a map of fields. */
package com.taobao.taobao.message.monitor.upload.sls.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, Object> content = new LinkedHashMap<>();

    public void putContent(String key, Object value) {
        content.put(key, value);
    }

    public void putContent(Map<String, ?> values) {
        if (values != null) {
            content.putAll(values);
        }
    }

    public Map<String, Object> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content.toString();
    }
}
