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
}
