/* Stand-in for the detail SDK's page query parameters (outside SDK): the parameters a detail page was opened with. */
package com.taobao.android.detail.core.detail.model;

import java.util.HashMap;
import java.util.Map;

public class QueryParams {
    private final Map<String, String> params = new HashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** A copy, so that a log keeps the values of the moment. */
    public Map<String, String> getSnapshot() {
        return new HashMap<>(params);
    }

    /** The template entries (name to version) with a name and a version; the others are left out. */
    public static Map<String, String> filterInvalidTemplateInfo(Map<String, String> templateInfo) {
        Map<String, String> valid = new HashMap<>();
        if (templateInfo != null) {
            for (Map.Entry<String, String> entry : templateInfo.entrySet()) {
                if (entry.getKey() != null && entry.getKey().length() > 0
                        && entry.getValue() != null && entry.getValue().length() > 0) {
                    valid.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return valid;
    }
}
