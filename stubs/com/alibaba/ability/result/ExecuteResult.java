/* Stand-in for the ability hub's call result (outside SDK): a status code (0 success), a message and the data
   the ability gives, formatted for the caller as a map. */
package com.alibaba.ability.result;

import java.util.HashMap;
import java.util.Map;

public class ExecuteResult {
    public static final int SUCCESS = 0;
    public static final int NOT_FOUND = 404;

    private final int statusCode;
    private final String msg;
    private final Map<String, Object> data;

    public ExecuteResult(int statusCode, String msg, Map<String, Object> data) {
        this.statusCode = statusCode;
        this.msg = msg;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Map<String, Object> toFormattedData() {
        Map<String, Object> result = new HashMap<>();
        result.put("statusCode", statusCode);
        if (msg != null) {
            result.put("msg", msg);
        }
        if (data != null) {
            result.put("data", data);
        }
        return result;
    }
}
