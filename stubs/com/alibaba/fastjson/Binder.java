/* Part of the stand-in for the fastjson library (outside SDK): turns parsed JSON values into the
 * Java types callers ask for, with fastjson's lenient conversions (numbers read as strings, "1" read
 * as int, 1 or "true" read as boolean, objects read as their JSON text), generic lists, maps and
 * arrays, enums, and model classes filled through their setters and public fields. */
package com.alibaba.fastjson;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

final class Binder {

    private Binder() {
    }

    /** Converts a parsed value (or any object) to the given type. */
    @SuppressWarnings("unchecked")
    static <T> T cast(Object value, Type type) {
        return (T) cast(value, type, null);
    }

    private static Object cast(Object value, Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof Class) {
            return castTo(value, (Class<?>) type, null, vars);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            return castTo(value, (Class<?>) parameterized.getRawType(), parameterized, vars);
        }
        if (type instanceof GenericArrayType) {
            return castArray(value, ((GenericArrayType) type).getGenericComponentType(), vars);
        }
        if (type instanceof TypeVariable) {
            Type bound = vars != null ? vars.get(type) : null;
            if (bound != null && bound != type) {
                return cast(value, bound, vars);
            }
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return cast(value, bounds.length > 0 ? bounds[0] : Object.class, vars);
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return cast(value, upper.length > 0 ? upper[0] : Object.class, vars);
        }
        return value;
    }

    private static Object castTo(Object value, Class<?> clazz, ParameterizedType parameterized,
                                 Map<TypeVariable<?>, Type> vars) {
        if (value == null) {
            return null;
        }
        if (clazz == Object.class) {
            return value;
        }
        if (clazz == String.class || clazz == CharSequence.class) {
            return value instanceof String ? value : toStr(value);
        }
        if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz) || clazz == Boolean.class
                || clazz == Character.class) {
            return castScalar(value, clazz);
        }
        if (clazz == JSONObject.class) {
            return toJSONObject(value);
        }
        if (clazz == JSONArray.class) {
            return toJSONArray(value);
        }
        if (value instanceof String && !clazz.isInstance(value)) {
            String text = ((String) value).trim();
            if (text.length() == 0 || "null".equals(text)) {
                return null;
            }
            if (clazz.isEnum()) {
                return castEnum(text, clazz);
            }
            if (Date.class.isAssignableFrom(clazz) || clazz == Calendar.class) {
                return castDate(text, clazz);
            }
            if (clazz == byte[].class) {
                return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
            }
            if (clazz == char[].class) {
                return ((String) value).toCharArray();
            }
            if (text.startsWith("{") || text.startsWith("[")) {
                return castTo(TreeReader.read(text), clazz, parameterized, vars);
            }
        }
        if (clazz.isEnum()) {
            return castEnum(value, clazz);
        }
        if (Date.class.isAssignableFrom(clazz) || clazz == Calendar.class) {
            return castDate(value, clazz);
        }
        if (clazz.isArray()) {
            return castArray(value, clazz.getComponentType(), vars);
        }
        if (Collection.class.isAssignableFrom(clazz)) {
            Type element = parameterized != null ? parameterized.getActualTypeArguments()[0] : Object.class;
            if (parameterized == null && clazz.isInstance(value)) {
                return value;
            }
            return castCollection(value, clazz, element, vars);
        }
        if (Map.class.isAssignableFrom(clazz)) {
            Type keyType = String.class;
            Type valueType = Object.class;
            if (parameterized != null) {
                keyType = parameterized.getActualTypeArguments()[0];
                valueType = parameterized.getActualTypeArguments()[1];
            } else if (clazz.isInstance(value)) {
                return value;
            }
            return castMap(value, clazz, keyType, valueType, vars);
        }
        if (parameterized == null && clazz.isInstance(value)) {
            return value;
        }
        if (value instanceof Map) {
            return toBean((Map<?, ?>) value, clazz, parameterized, vars);
        }
        if (clazz.isInstance(value)) {
            return value;
        }
        throw new JSONException("can not cast to : " + clazz.getName() + ", value : " + value);
    }

    /** fastjson's castToString: JSON values become their JSON text, everything else its toString. */
    static String toStr(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Map || value instanceof Collection || value.getClass().isArray()) {
            return TreeWriter.write(value, TreeWriter.DEFAULT);
        }
        return value.toString();
    }

    static JSONObject toJSONObject(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) value;
            return new JSONObject(map);
        }
        if (value instanceof String) {
            return JSON.parseObject((String) value);
        }
        Object json = TreeWriter.toJSON(value);
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        throw new JSONException("can not cast to JSONObject : " + value);
    }

    static JSONArray toJSONArray(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) value;
            return new JSONArray(list);
        }
        if (value instanceof String) {
            return JSON.parseArray((String) value);
        }
        Object json = TreeWriter.toJSON(value);
        if (json instanceof JSONArray) {
            return (JSONArray) json;
        }
        throw new JSONException("can not cast to JSONArray : " + value);
    }

    // ---- scalars ----

    private static Object castScalar(Object value, Class<?> clazz) {
        if (clazz == Boolean.TYPE || clazz == Boolean.class) {
            return toBoolean(value);
        }
        if (clazz == Character.TYPE || clazz == Character.class) {
            if (value instanceof Character) {
                return value;
            }
            String text = toStr(value);
            return text.length() == 0 ? null : Character.valueOf(text.charAt(0));
        }
        if (clazz == Integer.TYPE || clazz == Integer.class) {
            return toInteger(value);
        }
        if (clazz == Long.TYPE || clazz == Long.class) {
            return toLong(value);
        }
        if (clazz == Double.TYPE || clazz == Double.class) {
            Number number = toNumber(value);
            return number == null ? null : Double.valueOf(number.doubleValue());
        }
        if (clazz == Float.TYPE || clazz == Float.class) {
            Number number = toNumber(value);
            return number == null ? null : Float.valueOf(number.floatValue());
        }
        if (clazz == Short.TYPE || clazz == Short.class) {
            Number number = toNumber(value);
            return number == null ? null : Short.valueOf(number.shortValue());
        }
        if (clazz == Byte.TYPE || clazz == Byte.class) {
            Number number = toNumber(value);
            return number == null ? null : Byte.valueOf(number.byteValue());
        }
        if (clazz == BigDecimal.class) {
            return toBigDecimal(value);
        }
        if (clazz == BigInteger.class) {
            BigDecimal decimal = toBigDecimal(value);
            return decimal == null ? null : decimal.toBigInteger();
        }
        if (clazz == AtomicInteger.class) {
            Integer number = toInteger(value);
            return number == null ? null : new AtomicInteger(number);
        }
        if (clazz == AtomicLong.class) {
            Long number = toLong(value);
            return number == null ? null : new AtomicLong(number);
        }
        if (clazz == Number.class) {
            return toNumber(value);
        }
        if (clazz.isInstance(value)) {
            return value;
        }
        throw new JSONException("can not cast to : " + clazz.getName() + ", value : " + value);
    }

    /** Empty text, "null" and "NULL" read as null. */
    private static String numberText(Object value) {
        String text = toStr(value).trim();
        if (text.length() == 0 || "null".equalsIgnoreCase(text)) {
            return null;
        }
        if (text.indexOf(',') >= 0) {
            text = text.replace(",", "");
        }
        return text;
    }

    static Integer toInteger(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        String text = numberText(value);
        if (text == null) {
            return null;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return parseDecimal(text, value).intValue();
        }
    }

    static Long toLong(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        String text = numberText(value);
        if (text == null) {
            return null;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return parseDecimal(text, value).longValue();
        }
    }

    static BigDecimal toBigDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        String text = numberText(value);
        return text == null ? null : parseDecimal(text, value);
    }

    /** Doubles and floats keep their own value; everything else goes through its decimal form. */
    static Number toNumber(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        String text = numberText(value);
        if (text == null) {
            return null;
        }
        if ("NaN".equals(text) || text.endsWith("Infinity")) {
            return Double.valueOf(text);
        }
        return parseDecimal(text, value);
    }

    private static BigDecimal parseDecimal(String text, Object value) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to number, value : " + value, e);
        }
    }

    static Boolean toBoolean(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).intValue() == 1;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        String text = toStr(value).trim();
        if (text.length() == 0 || "null".equalsIgnoreCase(text)) {
            return null;
        }
        if ("true".equalsIgnoreCase(text) || "1".equals(text) || "Y".equalsIgnoreCase(text) || "T".equals(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text) || "N".equalsIgnoreCase(text) || "F".equals(text)) {
            return Boolean.FALSE;
        }
        throw new JSONException("can not cast to boolean, value : " + value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object castEnum(Object value, Class<?> clazz) {
        if (clazz.isInstance(value)) {
            return value;
        }
        Object[] constants = clazz.getEnumConstants();
        if (value instanceof Number) {
            int ordinal = ((Number) value).intValue();
            // An ordinal outside the constants gives null in this stub, and any Number type is
            // read as an ordinal; fastjson's own enum cast reads ordinals only from Integer, Long
            // and BigDecimal values and throws a JSONException when the ordinal is out of range.
            return ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
        }
        String name = toStr(value);
        for (Object constant : constants) {
            if (((Enum) constant).name().equals(name)) {
                return constant;
            }
        }
        return null;
    }

    private static Object castDate(Object value, Class<?> clazz) {
        Date date;
        if (value instanceof Date) {
            date = (Date) value;
        } else if (value instanceof Calendar) {
            date = ((Calendar) value).getTime();
        } else if (value instanceof Number) {
            date = new Date(((Number) value).longValue());
        } else {
            String text = toStr(value).trim();
            date = null;
            if (text.matches("-?\\d+")) {
                date = new Date(Long.parseLong(text));
            } else {
                String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
                        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
                for (String pattern : patterns) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat(pattern);
                        format.setLenient(false);
                        date = format.parse(text);
                        break;
                    } catch (ParseException | IllegalArgumentException ignored) {
                        // try the next pattern
                    }
                }
                if (date == null) {
                    throw new JSONException("can not cast to Date, value : " + value);
                }
            }
        }
        if (clazz == Calendar.class) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        }
        if (clazz == Date.class || clazz.isInstance(date)) {
            return date;
        }
        try {
            return clazz.getConstructor(Long.TYPE).newInstance(date.getTime());
        } catch (ReflectiveOperationException e) {
            throw new JSONException("can not cast to : " + clazz.getName(), e);
        }
    }

    // ---- containers ----

    private static Collection<Object> items(Object value) {
        if (value instanceof Collection) {
            @SuppressWarnings("unchecked")
            Collection<Object> collection = (Collection<Object>) value;
            return collection;
        }
        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            List<Object> list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                list.add(Array.get(value, i));
            }
            return list;
        }
        throw new JSONException("can not cast to array, value : " + value);
    }

    private static Object castArray(Object value, Type componentType, Map<TypeVariable<?>, Type> vars) {
        if (value instanceof String) {
            value = TreeReader.read((String) value);
            if (value == null) {
                return null;
            }
        }
        Collection<Object> items = items(value);
        Class<?> componentClass = rawClass(componentType, vars);
        Object array = Array.newInstance(componentClass, items.size());
        int i = 0;
        for (Object item : items) {
            Object converted = cast(item, componentType, vars);
            if (converted != null || !componentClass.isPrimitive()) {
                Array.set(array, i, converted);
            }
            i++;
        }
        return array;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object castCollection(Object value, Class<?> clazz, Type element, Map<TypeVariable<?>, Type> vars) {
        Collection<Object> items = items(value);
        Collection<Object> result;
        if (clazz == JSONArray.class) {
            result = new JSONArray();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            result = new ArrayList<>(items.size());
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            result = new LinkedHashSet<>();
        } else if (clazz.isAssignableFrom(TreeSet.class) || clazz == SortedSet.class) {
            result = new TreeSet<>();
        } else if (clazz.isAssignableFrom(LinkedList.class)) {
            result = new LinkedList<>();
        } else if (clazz.isAssignableFrom(HashSet.class) || clazz == Set.class) {
            result = new HashSet<>();
        } else if (clazz.isAssignableFrom(CopyOnWriteArrayList.class)) {
            result = new CopyOnWriteArrayList<>();
        } else if (EnumSet.class.isAssignableFrom(clazz)) {
            result = EnumSet.noneOf((Class) rawClass(element, vars));
        } else {
            result = (Collection<Object>) newInstance(clazz);
        }
        for (Object item : items) {
            result.add(cast(item, element, vars));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object castMap(Object value, Class<?> clazz, Type keyType, Type valueType,
                                  Map<TypeVariable<?>, Type> vars) {
        Map<Object, Object> source;
        if (value instanceof Map) {
            source = (Map<Object, Object>) value;
        } else {
            Object json = TreeWriter.toJSON(value);
            if (!(json instanceof Map)) {
                throw new JSONException("can not cast to : " + clazz.getName() + ", value : " + value);
            }
            source = (Map<Object, Object>) json;
        }
        Map<Object, Object> result;
        if (clazz == JSONObject.class) {
            result = (Map<Object, Object>) (Map<?, ?>) new JSONObject();
        } else if (clazz == Map.class || clazz == HashMap.class) {
            result = new HashMap<>();
        } else if (clazz.isAssignableFrom(LinkedHashMap.class)) {
            result = new LinkedHashMap<>();
        } else if (clazz.isAssignableFrom(TreeMap.class) || clazz == SortedMap.class) {
            result = new TreeMap<>();
        } else if (clazz == ConcurrentMap.class || clazz.isAssignableFrom(ConcurrentHashMap.class)) {
            result = new ConcurrentHashMap<>();
        } else {
            result = (Map<Object, Object>) newInstance(clazz);
        }
        for (Map.Entry<Object, Object> entry : source.entrySet()) {
            Object key = keyType == String.class || keyType == Object.class
                    ? (keyType == String.class && entry.getKey() != null ? entry.getKey().toString() : entry.getKey())
                    : cast(entry.getKey(), keyType, vars);
            Object item = cast(entry.getValue(), valueType, vars);
            if (result instanceof ConcurrentHashMap && (key == null || item == null)) {
                continue;
            }
            result.put(key, item);
        }
        return result;
    }

    // ---- beans ----

    private static Object toBean(Map<?, ?> map, Class<?> clazz, ParameterizedType parameterized,
                                 Map<TypeVariable<?>, Type> outerVars) {
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            throw new JSONException("can not create instance of " + clazz.getName());
        }
        Map<TypeVariable<?>, Type> vars = typeVariables(clazz, parameterized, outerVars);
        BeanInfo info = BeanInfo.of(clazz);
        Constructor<?> constructor = info.plainConstructor();
        Object bean;
        boolean ownConstructor = constructor != null;
        try {
            if (constructor != null) {
                bean = constructor.getParameterTypes().length == 0 ? constructor.newInstance()
                        : constructor.newInstance((Object) null);
            } else {
                bean = newWithoutPlainConstructor(clazz);
            }
        } catch (InvocationTargetException e) {
            throw new JSONException("create instance error, class " + clazz.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new JSONException("create instance error, class " + clazz.getName(), e);
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            String key = entry.getKey().toString();
            BeanInfo.Property property = info.setter(key);
            try {
                if (property != null) {
                    Object converted = cast(entry.getValue(), property.readType(), vars);
                    if (converted == null && property.readClass().isPrimitive()) {
                        continue;
                    }
                    property.set(bean, converted);
                } else if (!ownConstructor) {
                    // A bean made without its own constructor (a Kotlin class with only val
                    // properties, say) gets its declared fields set directly.
                    Field field = info.declaredField(key);
                    if (field != null) {
                        Object converted = cast(entry.getValue(), field.getGenericType(), vars);
                        if (converted != null || !field.getType().isPrimitive()) {
                            field.set(bean, converted);
                        }
                    }
                }
            } catch (InvocationTargetException e) {
                throw new JSONException("set property error, " + clazz.getName() + "#" + key, e.getCause());
            } catch (JSONException e) {
                throw e;
            } catch (Exception e) {
                throw new JSONException("set property error, " + clazz.getName() + "#" + key, e);
            }
        }
        return bean;
    }

    /** For a class with no plain constructor: call the first constructor with empty arguments, else allocate it bare. */
    private static Object newWithoutPlainConstructor(Class<?> clazz) throws ReflectiveOperationException {
        Constructor<?>[] constructors = clazz.getDeclaredConstructors();
        Arrays.sort(constructors, (a, b) -> Integer.compare(a.getParameterTypes().length, b.getParameterTypes().length));
        for (Constructor<?> constructor : constructors) {
            Class<?>[] parameters = constructor.getParameterTypes();
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                args[i] = emptyValue(parameters[i]);
            }
            try {
                return BeanInfo.accessible(constructor).newInstance(args);
            } catch (InvocationTargetException ignored) {
                // The constructor refused empty values (a Kotlin null check, say); try the next.
            }
        }
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        return unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), clazz);
    }

    private static Object emptyValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return type == String.class ? "" : null;
        }
        if (type == Boolean.TYPE) {
            return Boolean.FALSE;
        }
        if (type == Character.TYPE) {
            return Character.valueOf('\0');
        }
        return castScalar(0, type);
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            return BeanInfo.accessible(clazz.getDeclaredConstructor()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JSONException("create instance error, class " + clazz.getName(), e);
        }
    }

    /** Binds the type variables of the class and of its generic superclasses. */
    private static Map<TypeVariable<?>, Type> typeVariables(Class<?> clazz, ParameterizedType parameterized,
                                                            Map<TypeVariable<?>, Type> outerVars) {
        Map<TypeVariable<?>, Type> vars = new HashMap<>();
        if (outerVars != null) {
            vars.putAll(outerVars);
        }
        if (parameterized != null) {
            TypeVariable<?>[] params = clazz.getTypeParameters();
            Type[] args = parameterized.getActualTypeArguments();
            for (int i = 0; i < params.length && i < args.length; i++) {
                vars.put(params[i], resolve(args[i], outerVars));
            }
        }
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType superParameterized = (ParameterizedType) superType;
                TypeVariable<?>[] params = ((Class<?>) superParameterized.getRawType()).getTypeParameters();
                Type[] args = superParameterized.getActualTypeArguments();
                for (int i = 0; i < params.length && i < args.length; i++) {
                    vars.put(params[i], resolve(args[i], vars));
                }
            }
        }
        return vars;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof TypeVariable && vars != null && vars.get(type) != null) {
            return vars.get(type);
        }
        return type;
    }

    private static Class<?> rawClass(Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType(), vars), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            Type bound = vars != null ? vars.get(type) : null;
            if (bound != null && bound != type) {
                return rawClass(bound, vars);
            }
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length > 0 ? rawClass(bounds[0], vars) : Object.class;
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return upper.length > 0 ? rawClass(upper[0], vars) : Object.class;
        }
        return Object.class;
    }
}
