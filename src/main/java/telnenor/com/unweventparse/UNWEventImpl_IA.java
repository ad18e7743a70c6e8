package telnenor.com.unweventparse;

import com.ali.protodb.lsdb.Key;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import telnenor.com.unwbase.interfaces.ILSDB;

/**
 * Small shared steps of the event and page code: a builder started with a text, a two-entry JSON object, a
 * switch read from the remote config, a text read from the local store.
 */
public final class UNWEventImpl_IA {

    public static StringBuilder m_6(String start) {
        return new StringBuilder(start);
    }

    /** The switch key of group: on when the config (or, without one, the default) says "true". */
    public static boolean m_6(String group, String key, String defaultValue) {
        return "true".equals(OrangeConfig.getInstance().getConfig(group, key, defaultValue));
    }

    public static JSONObject m(String key1, String value1, String key2, String value2) {
        JSONObject json = new JSONObject();
        json.put(key1, value1);
        json.put(key2, value2);
        return json;
    }

    /** The text stored under key, "" when there is none. */
    public static String m(String key, ILSDB lsdb) {
        String value = lsdb.getString(new Key(key));
        return value == null ? "" : value;
    }
}
