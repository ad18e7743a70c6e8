/* Stand-in for the fastjson library's TypeUtils (outside SDK): binds a parsed JSON value (a
 * JSONObject or other map, say) to a model class, the same way JSON.toJavaObject does. */
package com.alibaba.fastjson.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class TypeUtils {

    @SuppressWarnings("unchecked")
    public static <T> T castToJavaBean(Object obj, Class<T> clazz) {
        if (obj == null) {
            return null;
        }
        if (clazz.isInstance(obj)) {
            return (T) obj;
        }
        if (obj instanceof JSON) {
            return ((JSON) obj).toJavaObject(clazz);
        }
        if (obj instanceof Map) {
            return new JSONObject((Map<String, Object>) obj).toJavaObject(clazz);
        }
        return JSON.parseObject(JSON.toJSONString(obj), clazz);
    }
}
