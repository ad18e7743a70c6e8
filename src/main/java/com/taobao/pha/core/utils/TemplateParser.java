/*
 * Expands "${source.name}" placeholders in strings and in fastjson trees, looking each placeholder
 * up through an IDataSourceProvider. parseJsonObjectTemplate and parseJsonArrayTemplate walk the
 * tree recursively and send every key and every scalar value through parseStringTemplate. They
 * build new containers instead of changing the input. Scalars come out as strings, while null
 * values, unsupported types and keys that expand to empty text are dropped.
 */
package com.taobao.pha.core.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateParser {
    /**
     * Matches "${", then one of queryParams, url, cookie, env or storage, then an optional dot, an
     * optional word and "}". "${url}" and "${queryParams.id}" both match, while "${foo.bar}" does
     * not and stays in the output as written.
     */
    private static final Pattern PATTERN = Pattern.compile("\\$\\{(queryParams|url|cookie|env|storage)\\.?(\\w+)?\\}");
    private static final String TAG = "TemplateParser";

    @NonNull
    public static JSONObject parseJsonObjectTemplate(@NonNull JSONObject inputNode, @NonNull IDataSourceProvider context) {
        JSONObject outputNode = new JSONObject();

        for (Map.Entry<String, Object> keyValue : inputNode.entrySet()) {
            String key = keyValue.getKey();
            if (null == key) {
                continue;
            }

            // Keys are templated too. A key that expands to "" is skipped along with its value,
            // and if two keys expand to the same text, the entry visited later replaces the
            // earlier one.
            key = parseStringTemplate(key, context);

            Object value = keyValue.getValue();

            if (null == value || key.equals("")) {
                continue;
            }

            if (isPrimitiveTypeOrString(value)) {
                // Numbers and booleans become strings here, so {"n": 1} turns into {"n": "1"}.
                String valueStr = parseStringTemplate(value.toString(), context);
                outputNode.put(key, valueStr);
            } else if (value instanceof JSONObject) {
                JSONObject outputObj = parseJsonObjectTemplate((JSONObject) value, context);
                outputNode.put(key, outputObj);
            } else if (value instanceof JSONArray) {
                JSONArray array = parseJsonArrayTemplate((JSONArray) value, context);
                outputNode.put(key, array);
            } else {
                // The entry is left out of the output rather than copied through unchanged.
                LogUtils.loge(TAG, "unsupported type");
            }
        }
        return outputNode;
    }

    public static String parseStringTemplate(@NonNull String originalString, @NonNull IDataSourceProvider context) {
        Matcher matcher = PATTERN.matcher(originalString);

        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // The provider receives the whole match, braces included, e.g. "${queryParams.id}". A
            // null answer removes the placeholder, so "id=${queryParams.id}" becomes "id=" when
            // nothing is found and "id=42" when the provider returns "42".
            String value = context.get(matcher.group());
            if (value == null) {
                value = "";
            }

            // the provided value is inserted literally
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static JSONArray parseJsonArrayTemplate(@NonNull JSONArray array, @NonNull IDataSourceProvider context) {
        JSONArray outputArray = new JSONArray();

        // Null elements are dropped, so positions shift: [1, null, {"a": "x"}] yields a
        // two-element array ["1", {"a": "x"}].
        for (int i = 0; i < array.size(); i++) {
            Object object = array.get(i);
            if (object == null) {
                continue;
            }

            if (isPrimitiveTypeOrString(object)) {
                String outputStr = parseStringTemplate(object.toString(), context);
                outputArray.add(outputStr);
            } else if (object instanceof JSONObject) {
                JSONObject outputObj = parseJsonObjectTemplate((JSONObject) object, context);
                outputArray.add(outputObj);
            } else if (object instanceof JSONArray) {
                JSONArray inputArray = parseJsonArrayTemplate((JSONArray) object, context);
                outputArray.add(inputArray);
            } else {
                LogUtils.loge(TAG, "unsupported type");
            }
        }

        return outputArray;
    }

    /**
     * Only boxed primitives and String pass this test. Other Number types such as BigDecimal or
     * BigInteger fail it, so the callers drop them with an error log.
     */
    private static boolean isPrimitiveTypeOrString(Object value) {
        return value instanceof Byte ||
                value instanceof Character ||
                value instanceof Boolean ||
                value instanceof Short ||
                value instanceof Integer ||
                value instanceof Float ||
                value instanceof Double ||
                value instanceof Long ||
                value instanceof String;
    }
}
