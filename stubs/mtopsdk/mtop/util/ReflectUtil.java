/* Stand-in for the mtop SDK's ReflectUtil (outside SDK): turns request objects into an MtopRequest (API_NAME, VERSION,
 * NEED_ECODE and NEED_SESSION fields set the request, the other fields become its data) and maps into data JSON. */
package mtopsdk.mtop.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

public class ReflectUtil {

    private static final String TAG = "mtopsdk.ReflectUtil";

    private static final String API_NAME = "API_NAME";
    private static final String VERSION = "VERSION";
    private static final String NEED_ECODE = "NEED_ECODE";
    private static final String NEED_SESSION = "NEED_SESSION";

    public static MtopRequest convertToMtopRequest(IMTOPDataObject input) {
        return convertToMtopRequest((Object) input);
    }

    public static MtopRequest convertToMtopRequest(Object input) {
        if (input instanceof MtopRequest) {
            return (MtopRequest) input;
        }
        MtopRequest request = new MtopRequest();
        if (input == null) {
            return request;
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            for (Field field : getFields(input.getClass())) {
                String name = field.getName();
                field.setAccessible(true);
                Object value = field.get(input);
                if (API_NAME.equals(name)) {
                    if (value != null) {
                        request.setApiName(value.toString());
                    }
                } else if (VERSION.equals(name)) {
                    if (value != null) {
                        request.setVersion(value.toString());
                    }
                } else if (NEED_ECODE.equals(name)) {
                    request.setNeedEcode(Boolean.TRUE.equals(value));
                } else if (NEED_SESSION.equals(name)) {
                    request.setNeedSession(Boolean.TRUE.equals(value));
                } else if (value != null) {
                    params.put(name, toParamValue(value));
                }
            }
            request.dataParams = params;
            request.setData(convertMapToDataStr(params));
        } catch (Exception e) {
            TBSdkLog.e(TAG, "convertToMtopRequest failed.", e);
        }
        return request;
    }

    /** The data fields of a request object as strings, without API_NAME, VERSION, NEED_ECODE and NEED_SESSION. */
    public static Map<String, String> parseDataParams(Object input) {
        Map<String, String> params = new HashMap<String, String>();
        if (input == null) {
            return params;
        }
        try {
            for (Field field : getFields(input.getClass())) {
                String name = field.getName();
                if (API_NAME.equals(name) || VERSION.equals(name) || NEED_ECODE.equals(name)
                        || NEED_SESSION.equals(name)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(input);
                if (value != null) {
                    params.put(name, toParamValue(value));
                }
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG, "parseDataParams failed.", e);
        }
        return params;
    }

    /** A map as a JSON object of strings, e.g. {a=1} gives {"a":"1"}; null keys and values are left out. */
    public static String convertMapToDataStr(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    TBSdkLog.e(TAG, "convertMapToDataStr failed, key=" + entry.getKey(), e);
                }
            }
        }
        return json.toString();
    }

    public static String converMapToDataStr(Map<String, String> map) {
        return convertMapToDataStr(map);
    }

    private static String toParamValue(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        return JSON.toJSONString(value);
    }

    // Public fields (inherited too) and the declared fields of the class and its superclasses, without synthetic,
    // "$", serialVersionUID, ORIGINALJSON, transient or static ones (the four API fields excepted).
    private static List<Field> getFields(Class<?> cls) {
        Set<Field> set = new HashSet<Field>();
        for (Field field : cls.getFields()) {
            set.add(field);
        }
        // the platform's own superclasses (a request that is a HashMap, say) hold no parameters
        for (Class<?> c = cls; c != null && c != Object.class && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                set.add(field);
            }
        }
        List<Field> fields = new ArrayList<Field>();
        for (Field field : set) {
            String name = field.getName();
            if (field.isSynthetic() || name.contains("$") || "serialVersionUID".equals(name)
                    || "ORIGINALJSON".equals(name)) {
                continue;
            }
            int modifiers = field.getModifiers();
            if (Modifier.isTransient(modifiers)) {
                continue;
            }
            // Static fields are constants of the class, not parameters, except the four that name the API.
            if (Modifier.isStatic(modifiers) && !API_NAME.equals(name) && !VERSION.equals(name)
                    && !NEED_ECODE.equals(name) && !NEED_SESSION.equals(name)) {
                continue;
            }
            fields.add(field);
        }
        return fields;
    }
}
