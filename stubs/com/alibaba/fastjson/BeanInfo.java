/* Part of the stand-in for the fastjson library (outside SDK): the reflective view of a model
 * class that binding and serializing use, built the way fastjson sees a bean: public getters
 * (getX / isX) and public fields are written, setters (setX) and public fields are read (fields of
 * any access too when they carry @JSONField), property names come from the accessor (or the field
 * it matches), @JSONField renames or hides them, static and transient members are left out. */
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BeanInfo {

    /** One JSON property of a bean. */
    static final class Property {
        final String name;
        /** Declaration position used when fields are not sorted by name. */
        final int order;
        Method getter;
        Method setter;
        /** Field read or written directly when there is no accessor. */
        Field field;
        /** Declared field the accessor belongs to (its @JSONField and position count). */
        Field backing;

        Property(String name, int order) {
            this.name = name;
            this.order = order;
        }

        Object get(Object bean) throws Exception {
            return getter != null ? getter.invoke(bean) : field.get(bean);
        }

        Type readType() {
            if (setter != null) {
                return setter.getGenericParameterTypes()[0];
            }
            return field.getGenericType();
        }

        Class<?> readClass() {
            if (setter != null) {
                return setter.getParameterTypes()[0];
            }
            return field.getType();
        }

        void set(Object bean, Object value) throws Exception {
            if (setter != null) {
                setter.invoke(bean, value);
            } else {
                field.set(bean, value);
            }
        }
    }

    private static final Map<Class<?>, BeanInfo> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    /** Written properties in declaration order. */
    final List<Property> getters;
    /** Written properties sorted by name (fastjson's default order). */
    final List<Property> sortedGetters;
    /** Read properties by JSON name. */
    final Map<String, Property> setters;
    /** Read properties by loose name: lower case without '_' and '-'. */
    final Map<String, Property> looseSetters;
    /** Declared non-static fields by name, the subclass's first. */
    final Map<String, Field> fields;

    static BeanInfo of(Class<?> type) {
        BeanInfo info = CACHE.get(type);
        if (info == null) {
            info = new BeanInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private BeanInfo(Class<?> type) {
        this.type = type;
        this.fields = collectFields(type);
        List<String> fieldOrder = new ArrayList<>(fields.keySet());

        Map<String, Property> written = new LinkedHashMap<>();
        for (Method method : type.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getReturnType() == Void.TYPE || method.getDeclaringClass() == Object.class
                    || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            String methodName = method.getName();
            String base;
            if (methodName.startsWith("get") && methodName.length() > 3) {
                if (methodName.equals("getMetaClass") || methodName.equals("getDeclaringClass")) {
                    continue;
                }
                base = methodName.substring(3);
            } else if (methodName.startsWith("is") && methodName.length() > 2
                    && (method.getReturnType() == Boolean.TYPE || method.getReturnType() == Boolean.class)) {
                base = methodName.substring(2);
            } else {
                continue;
            }
            String propertyName = propertyName(base);
            Field field = fieldFor(propertyName, base, methodName);
            if (field != null && Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            JSONField annotation = annotation(method, field);
            if (annotation != null && !annotation.serialize()) {
                continue;
            }
            String jsonName = annotation != null && annotation.name().length() > 0 ? annotation.name() : propertyName;
            if (written.containsKey(jsonName)) {
                continue;
            }
            Property property = new Property(jsonName, order(fieldOrder, field));
            property.getter = accessible(method);
            property.backing = field;
            written.put(jsonName, property);
        }
        List<Field> plainFields = plainFields();
        for (Field field : plainFields) {
            int modifiers = field.getModifiers();
            if (Modifier.isTransient(modifiers)) {
                continue;
            }
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null && !annotation.serialize()) {
                continue;
            }
            String jsonName = annotation != null && annotation.name().length() > 0 ? annotation.name() : field.getName();
            if (written.containsKey(jsonName) || covers(written, field)) {
                continue;
            }
            Property property = new Property(jsonName, order(fieldOrder, field));
            property.field = accessible(field);
            written.put(jsonName, property);
        }
        this.getters = new ArrayList<>(written.values());
        Collections.sort(this.getters, (a, b) -> Integer.compare(a.order, b.order));
        this.sortedGetters = new ArrayList<>(written.values());
        Collections.sort(this.sortedGetters, (a, b) -> a.name.compareTo(b.name));

        Map<String, Property> read = new LinkedHashMap<>();
        for (Method method : type.getMethods()) {
            String methodName = method.getName();
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 1
                    || !methodName.startsWith("set") || methodName.length() <= 3
                    || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            String base = methodName.substring(3);
            String propertyName = propertyName(base);
            Field field = fieldFor(propertyName, base, methodName);
            JSONField annotation = annotation(method, field);
            if (annotation != null && !annotation.deserialize()) {
                continue;
            }
            String jsonName = annotation != null && annotation.name().length() > 0 ? annotation.name() : propertyName;
            Property existing = read.get(jsonName);
            // Of overloaded setters the one taking the field's own type wins.
            if (existing != null && (field == null || existing.setter.getParameterTypes()[0] == field.getType())) {
                continue;
            }
            Property property = new Property(jsonName, order(fieldOrder, field));
            property.setter = accessible(method);
            property.backing = field;
            read.put(jsonName, property);
        }
        for (Field field : plainFields) {
            if (Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null && !annotation.deserialize()) {
                continue;
            }
            String jsonName = annotation != null && annotation.name().length() > 0 ? annotation.name() : field.getName();
            if (read.containsKey(jsonName) || covers(read, field)) {
                continue;
            }
            Property property = new Property(jsonName, order(fieldOrder, field));
            property.field = accessible(field);
            read.put(jsonName, property);
        }
        this.setters = read;
        this.looseSetters = new HashMap<>();
        for (Property property : read.values()) {
            looseSetters.put(loose(property.name), property);
            if (property.backing != null) {
                String fieldName = property.backing.getName();
                JSONField annotation = property.backing.getAnnotation(JSONField.class);
                if ((annotation == null || annotation.name().length() == 0)
                        && !looseSetters.containsKey(loose(fieldName))) {
                    looseSetters.put(loose(fieldName), property);
                }
            }
        }
    }

    /** Public instance fields, and other fields that carry @JSONField (fastjson fills those too). */
    private List<Field> plainFields() {
        List<Field> result = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                result.add(field);
            }
        }
        for (Field field : fields.values()) {
            if (!Modifier.isPublic(field.getModifiers()) && field.getAnnotation(JSONField.class) != null) {
                result.add(field);
            }
        }
        return result;
    }

    /** The property bound to a JSON key: exact name, then loose match, then an "is" prefix dropped. */
    Property setter(String key) {
        Property property = setters.get(key);
        if (property == null) {
            property = looseSetters.get(loose(key));
        }
        if (property == null && key.startsWith("is") && key.length() > 2) {
            property = looseSetters.get(loose(key.substring(2)));
        }
        return property;
    }

    /** A field to set directly for a key, used on beans made without their own constructor. */
    Field declaredField(String key) {
        Field field = fields.get(key);
        if (field == null) {
            for (Map.Entry<String, Field> entry : fields.entrySet()) {
                if (loose(entry.getKey()).equals(loose(key))) {
                    field = entry.getValue();
                    break;
                }
            }
        }
        if (field != null && !Modifier.isTransient(field.getModifiers())) {
            return accessible(field);
        }
        return null;
    }

    /** Lower case without '_' and '-', the way fastjson matches keys loosely. */
    static String loose(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '_' && c != '-') {
                sb.append(c);
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    /** The name for an accessor's base ("Name" of getName): the matching field's name, else the base with a lower-case first letter. */
    private String propertyName(String base) {
        String lower = Character.toLowerCase(base.charAt(0)) + base.substring(1);
        if (fields.containsKey(lower)) {
            return lower;
        }
        if (fields.containsKey(base)) {
            return base;
        }
        return lower;
    }

    private Field fieldFor(String propertyName, String base, String methodName) {
        Field field = fields.get(propertyName);
        if (field == null && methodName.startsWith("is")) {
            field = fields.get(methodName);
        }
        if (field == null) {
            field = fields.get("is" + base);
        }
        return field;
    }

    private static JSONField annotation(Method method, Field field) {
        JSONField annotation = method.getAnnotation(JSONField.class);
        if (annotation == null && field != null) {
            annotation = field.getAnnotation(JSONField.class);
        }
        return annotation;
    }

    /** Whether an accessor property already stands for the field. */
    private static boolean covers(Map<String, Property> properties, Field field) {
        for (Property property : properties.values()) {
            if (field.equals(property.backing)) {
                return true;
            }
        }
        return false;
    }

    private static int order(List<String> fieldOrder, Field field) {
        int index = field == null ? -1 : fieldOrder.indexOf(field.getName());
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    private static Map<String, Field> collectFields(Class<?> type) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        // Superclass fields first keeps declaration order; a subclass field hides one of the same name.
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    fields.put(field.getName(), field);
                }
            }
        }
        return fields;
    }

    static <T extends AccessibleObject> T accessible(T member) {
        try {
            member.setAccessible(true);
        } catch (RuntimeException ignored) {
            // Members of platform classes stay as they are; public ones still work.
        }
        return member;
    }

    /** The no-argument constructor, or that of an inner class taking only its outer instance. */
    Constructor<?> plainConstructor() {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length == 0
                    || (parameters.length == 1 && type.getEnclosingClass() == parameters[0]
                    && !Modifier.isStatic(type.getModifiers()))) {
                return accessible(constructor);
            }
        }
        return null;
    }
}
