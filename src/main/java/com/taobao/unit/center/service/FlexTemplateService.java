package com.taobao.unit.center.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills a flex template with a message's data: every "${path}" in the template's strings is
 * replaced by the value at that dotted path of the data (a string that is only the placeholder
 * takes the value itself, JSON included). A path that the data lacks gives an empty value.
 */
public class FlexTemplateService {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");
    private static final FlexTemplateService instance = new FlexTemplateService();

    public static FlexTemplateService getInstance() {
        return instance;
    }

    public JSONObject getFlexTemplate(JSONObject template, JSONObject data) {
        if (template == null) {
            return null;
        }
        return (JSONObject) fill(template, data);
    }

    private Object fill(Object value, JSONObject data) {
        if (value instanceof Map) {
            JSONObject result = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                result.put(String.valueOf(entry.getKey()), fill(entry.getValue(), data));
            }
            return result;
        }
        if (value instanceof Iterable) {
            JSONArray result = new JSONArray();
            for (Object item : (Iterable<?>) value) {
                result.add(fill(item, data));
            }
            return result;
        }
        if (value instanceof String) {
            String text = (String) value;
            Matcher matcher = PLACEHOLDER.matcher(text);
            if (matcher.matches()) {
                return lookup(data, matcher.group(1));
            }
            StringBuffer buffer = new StringBuffer();
            matcher.reset();
            while (matcher.find()) {
                Object found = lookup(data, matcher.group(1));
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(found == null ? "" : String.valueOf(found)));
            }
            matcher.appendTail(buffer);
            return buffer.toString();
        }
        return value;
    }

    private Object lookup(JSONObject data, String path) {
        Object current = data;
        for (String key : path.trim().split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }
}
