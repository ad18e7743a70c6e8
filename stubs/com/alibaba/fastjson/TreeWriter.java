/* Part of the stand-in for the fastjson library (outside SDK): writes maps, lists, arrays, model
 * classes and plain values as JSON text the way fastjson does by default (bean properties sorted by
 * name, null values left out, enums by name, dates as milliseconds, byte arrays as Base64), and
 * builds the JSONObject / JSONArray tree of an object for JSON.toJSON. */
package com.alibaba.fastjson;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

final class TreeWriter {

    /** fastjson's default: bean properties sorted by name. */
    static final Set<SerializerFeature> DEFAULT = EnumSet.of(SerializerFeature.SortField);

    private static final int MAX_DEPTH = 512;

    private final StringBuilder out = new StringBuilder();
    private final boolean pretty;
    private final boolean sorted;
    private final boolean browserCompatible;
    private final boolean slashAsSpecial;
    /** Objects being written right now; one met again is a cycle and is written as null. */
    private final Set<Object> path = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
    private int depth;

    private TreeWriter(Set<SerializerFeature> features) {
        pretty = features.contains(SerializerFeature.PrettyFormat);
        sorted = features.contains(SerializerFeature.SortField);
        browserCompatible = features.contains(SerializerFeature.BrowserCompatible);
        slashAsSpecial = features.contains(SerializerFeature.WriteSlashAsSpecial) || browserCompatible;
    }

    static Set<SerializerFeature> features(SerializerFeature... extra) {
        Set<SerializerFeature> features = EnumSet.copyOf(DEFAULT);
        if (extra != null) {
            for (SerializerFeature feature : extra) {
                if (feature != null) {
                    features.add(feature);
                }
            }
        }
        return features;
    }

    static String write(Object value, Set<SerializerFeature> features) {
        TreeWriter writer = new TreeWriter(features);
        writer.value(value);
        return writer.out.toString();
    }

    // ---- text ----

    private void value(Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof String || value instanceof CharSequence || value instanceof Character) {
            string(value.toString());
        } else if (value instanceof Boolean || value instanceof AtomicBoolean) {
            out.append(value.toString());
        } else if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            out.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : value.toString());
        } else if (value instanceof Number) {
            // All numbers other than Double and Float go out as their toString, even under
            // BrowserCompatible. In that case fastjson quotes a long beyond ±9007199254740991 as a
            // string.
            out.append(value.toString());
        } else if (value instanceof Enum) {
            string(((Enum<?>) value).name());
        } else if (value instanceof Date) {
            out.append(((Date) value).getTime());
        } else if (value instanceof Calendar) {
            out.append(((Calendar) value).getTimeInMillis());
        } else if (value instanceof byte[]) {
            string(android.util.Base64.encodeToString((byte[]) value, android.util.Base64.NO_WRAP));
        } else if (value instanceof char[]) {
            string(new String((char[]) value));
        } else if (value instanceof Class) {
            string(((Class<?>) value).getName());
        } else if (value instanceof java.util.UUID || value instanceof java.net.URI || value instanceof java.net.URL
                || value instanceof java.util.Locale || value instanceof java.io.File
                || value instanceof java.util.regex.Pattern) {
            string(value.toString());
        } else if (value instanceof java.util.TimeZone) {
            string(((java.util.TimeZone) value).getID());
        } else {
            // An object met again while it is still being written gives null. An object that
            // appears twice elsewhere in the graph is written out in full both times. fastjson by
            // default writes both cases as a {"$ref":...} reference.
            if (!path.add(value)) {
                out.append("null");
                return;
            }
            if (++depth > MAX_DEPTH) {
                throw new JSONException("nesting too deep, class " + value.getClass().getName());
            }
            try {
                if (value instanceof Map) {
                    map((Map<?, ?>) value);
                } else if (value instanceof Collection) {
                    array(((Collection<?>) value).iterator());
                } else if (value.getClass().isArray()) {
                    List<Object> items = new ArrayList<>();
                    for (int i = 0, n = Array.getLength(value); i < n; i++) {
                        items.add(Array.get(value, i));
                    }
                    array(items.iterator());
                } else if (value instanceof Iterable) {
                    array(((Iterable<?>) value).iterator());
                } else {
                    bean(value);
                }
            } finally {
                depth--;
                path.remove(value);
            }
        }
    }

    private void map(Map<?, ?> map) {
        out.append('{');
        boolean first = true;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // Every key is written as a quoted string through String.valueOf, so an Integer key 1
            // becomes "1". fastjson by default writes a non-String key such as a number unquoted,
            // as in {1:"a"}, unless WriteNonStringKeyAsString is set.
            first = member(first, String.valueOf(entry.getKey()), entry.getValue());
        }
        close(first, '}');
    }

    private void bean(Object bean) {
        BeanInfo info = BeanInfo.of(bean.getClass());
        out.append('{');
        boolean first = true;
        for (BeanInfo.Property property : sorted ? info.sortedGetters : info.getters) {
            Object item = propertyValue(bean, property);
            if (item == null) {
                continue;
            }
            first = member(first, property.name, item);
        }
        close(first, '}');
    }

    private boolean member(boolean first, String name, Object item) {
        if (!first) {
            out.append(',');
        }
        newline();
        string(name);
        out.append(':');
        value(item);
        return false;
    }

    private void array(Iterator<?> items) {
        out.append('[');
        boolean first = true;
        while (items.hasNext()) {
            if (!first) {
                out.append(',');
            }
            newline();
            value(items.next());
            first = false;
        }
        close(first, ']');
    }

    private void close(boolean empty, char bracket) {
        if (!empty) {
            depth--;
            newline();
            depth++;
        }
        out.append(bracket);
    }

    private void newline() {
        if (pretty) {
            out.append('\n');
            for (int i = 0; i < depth; i++) {
                out.append('\t');
            }
        }
    }

    private void string(String text) {
        out.append('"');
        for (int i = 0, n = text.length(); i < n; i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                case '/':
                    out.append(slashAsSpecial ? "\\/" : "/");
                    break;
                default:
                    if (c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029' || (browserCompatible && c > 0x7e)) {
                        out.append(String.format("\\u%04X", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    private static Object propertyValue(Object bean, BeanInfo.Property property) {
        try {
            return property.get(bean);
        } catch (InvocationTargetException e) {
            throw new JSONException("get property error, " + bean.getClass().getName() + "#" + property.name,
                    e.getCause());
        } catch (Exception e) {
            throw new JSONException("get property error, " + bean.getClass().getName() + "#" + property.name, e);
        }
    }

    // ---- tree ----

    /** The JSONObject / JSONArray tree of a value; strings, numbers, booleans and dates stay as they are. */
    static Object toJSON(Object value) {
        return toJSON(value, java.util.Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    private static Object toJSON(Object value, Set<Object> path) {
        if (value == null || value instanceof JSON || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Character || value instanceof Date
                || value instanceof CharSequence) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof byte[] || value instanceof Class || value instanceof java.util.UUID
                || value instanceof java.util.Locale || value instanceof java.net.URI || value instanceof java.net.URL
                || value instanceof Calendar) {
            return TreeReader.read(write(value, DEFAULT));
        }
        if (!path.add(value)) {
            return null;
        }
        try {
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJSON(entry.getValue(), path));
                }
                return object;
            }
            if (value instanceof Iterable) {
                JSONArray array = new JSONArray();
                for (Object item : (Iterable<?>) value) {
                    array.add(toJSON(item, path));
                }
                return array;
            }
            if (value.getClass().isArray()) {
                JSONArray array = new JSONArray();
                for (int i = 0, n = Array.getLength(value); i < n; i++) {
                    array.add(toJSON(Array.get(value, i), path));
                }
                return array;
            }
            BeanInfo info = BeanInfo.of(value.getClass());
            JSONObject object = new JSONObject();
            for (BeanInfo.Property property : info.sortedGetters) {
                object.put(property.name, toJSON(propertyValue(value, property), path));
            }
            return object;
        } finally {
            path.remove(value);
        }
    }
}
