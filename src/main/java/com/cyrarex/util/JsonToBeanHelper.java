/*
 * Fills a new bean from a JSONObject by calling its public one-argument setters. Setters are
 * collected by name, and each maps to the JSON key formed by lower-casing the first letter of the
 * name after set or is. The key's string value is converted to the parameter type before the call.
 * Any failure discards the bean and returns null.
 */
package com.cyrarex.util;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class JsonToBeanHelper {

  /**
   * Shared default date pattern, used by the two-argument overload for Date parameters.
   */
  private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  public static <T> T fromJson(JSONObject jsObj, Class<T> cls) {
    return fromJson(jsObj, cls, sdf);
  }

  public static <T> T fromJson(JSONObject jsObj, Class<T> cls, SimpleDateFormat sdf) {
    if (jsObj == null) {
      return null;
    }
    T t = null;
    Map<String, Method> methodMap = new HashMap<String, Method>();
    Method[] methods = cls.getMethods();
    String paramName;
    String methodName;
    String jsParamValue;
    try {
      // cls needs an accessible no-argument constructor; otherwise the exception is caught and
      // null is returned.
      t = cls.newInstance();
      for (Method method : methods) {
        methodName = method.getName();
        if (methodName.startsWith("is") && method.getParameterTypes().length == 1) {
          // Methods are keyed by the name after the prefix. Is-methods without exactly one
          // parameter are ignored. If a one-parameter is-method and a setter share a suffix, only
          // the one iterated last is kept.
          methodMap.put(methodName.substring(2), method);
        } else if (methodName.startsWith("set")) {
          methodMap.put(methodName.substring(3), method);
        }
      }

      for (Entry<String, Method> entry : methodMap.entrySet()) {
        methodName = entry.getKey().toString().toLowerCase();
        paramName = entry.getKey().toString();

        // Only the first letter of the suffix is lowered: setUserName gives UserName, then the key
        // userName.
        paramName = methodName.substring(0, 1) + paramName.substring(1);
        Method method = entry.getValue();
        jsParamValue = jsObj.optString(paramName);
        // optString yields an empty string for a missing key, so absent and empty values both
        // leave the property unset.
        if (TextUtils.isEmpty(jsParamValue)) {
          continue;
        }
        Class<?> c = method.getParameterTypes()[0];
        // Primitive parameters are matched by type name and wrappers by class. Any other parameter
        // type is skipped without error.
        if (c.getName().equals("int")) {
          // A non-numeric value such as 12a throws here, which makes the whole result null.
          method.invoke(t, Integer.parseInt(jsParamValue));
        } else if (c.getName().equals("long")) {
          method.invoke(t, NumberUtil.toLong(jsParamValue, 0l));
        } else if (c.getName().equals("double")) {
          method.invoke(t, Double.parseDouble(jsParamValue));
        } else if (c.getName().equals("boolean")) {
          Boolean.getBoolean(jsParamValue);
          method.invoke(t, Boolean.parseBoolean(jsParamValue));
        } else if (c == Integer.class) {
          method.invoke(t, Integer.parseInt(jsParamValue));
        } else if (c == Long.class) {
          method.invoke(t, NumberUtil.toLong(jsParamValue, 0l));
        } else if (c == Double.class) {
          method.invoke(t, Double.parseDouble(jsParamValue));
        } else if (c == String.class) {
          method.invoke(t, jsParamValue);

        } else if (c == Date.class) {
          method.invoke(t, sdf.parse(jsParamValue));

        } else if (c == Boolean.class) {
          method.invoke(t, Boolean.parseBoolean(jsParamValue));

        }
      }
    } catch (Exception e) {
      t = null;
      e.printStackTrace();
    }

    return t;
  }
}
