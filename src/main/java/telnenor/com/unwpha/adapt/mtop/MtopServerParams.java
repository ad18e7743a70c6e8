package telnenor.com.unwpha.adapt.mtop;

import java.util.HashMap;
import java.util.Map;

/**
 * One gateway request of a PHA page as its config gives it: API, version, data, method, login and security
 * options, timeout and extra headers.
 */
public class MtopServerParams {
    public String api;
    public String v;
    public boolean post;
    public String type;
    public boolean ecode;
    public int wuaFlag;
    public String ttid;
    public long timer;
    public String sessionOption;
    public String dataString;

    private Map<String, String> dataMap = new HashMap<>();
    private Map<String, String> headers;

    public void addData(String key, String value) {
        dataMap.put(key, value);
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    /** The extra headers; null when none were given. */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
