/*
 * Reflection helpers that find a field anywhere in a class hierarchy and write into it, fill an
 * object's fields from a JSON object, and list the class names in the app's own dex file by
 * prefix. They also read the first type argument of an object's generic superclass to parse or
 * create a props object of that class. writeFields goes through writeField, which relies on
 * findUnderlying. getPropsByGeneric hands the parameterized supertype it finds to
 * getPropsByGenericByType.
 */
package com.taobao.message.container.common.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class ReflectUtil {
    public static transient volatile IpChange $ipChange;

    /**
     * getDeclaredField sees fields of any access level but only those declared on that class
     * itself, so a failed lookup moves on to the superclass. After Object the superclass is null
     * and the method returns null. A name shadowed in a subclass resolves to the subclass's field.
     */
    public static Field findUnderlying(Class<?> cls, String fieldName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Field) ipChange.ipc$dispatch("findUnderlying.(Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/reflect/Field;", new Object[]{cls, fieldName});
        }
        // walk up the class hierarchy until the field is found
        while (true) {
            try {
                return cls.getDeclaredField(fieldName);
            } catch (Exception e) {
                cls = cls.getSuperclass();
                if (cls == null) {
                    return null;
                }
            }
        }
    }

    /**
     * Writes nothing when no field of that name exists in the hierarchy. Passing accessible true
     * lets private or protected fields be set; otherwise such a field raises
     * IllegalAccessException, which is printed and swallowed. A value of the wrong type makes
     * Field.set throw IllegalArgumentException, which is not caught here.
     */
    public static void writeField(Object target, String fieldName, Object value, boolean accessible) {
        Field field = findUnderlying(target.getClass(), fieldName);
        if (field != null) {
            if (accessible) {
                field.setAccessible(true);
            }
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeFields(Object target, JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeFields.(Ljava/lang/Object;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{target, fields});
        } else if (fields != null && target != null) {
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                writeField(target, entry.getKey(), entry.getValue(), true);
            }
        }
    }

    public static String[] getClassesOfPackage(Context context, String packageName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String[]) ipChange.ipc$dispatch("getClassesOfPackage.(Landroid/content/Context;Ljava/lang/String;)[Ljava/lang/String;", new Object[]{context, packageName});
        }
        List<String> classes = new ArrayList<>();
        try {
            DexFile dexFile = new DexFile(context.getPackageCodePath());
            Enumeration<String> enumeration = dexFile.entries();
            while (enumeration.hasMoreElements()) {
                String className = enumeration.nextElement();
                // This is a plain prefix test on the fully qualified name, so "com.a.b" also
                // matches classes in "com.a.bc".
                if (className.startsWith(packageName)) {
                    classes.add(className);
                }
            }
            dexFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classes.toArray(new String[classes.size()]);
    }

    @Nullable
    public static Class<?> getGenericClass(Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Class) ipChange.ipc$dispatch("getGenericClass.(Ljava/lang/Object;)Ljava/lang/Class;", new Object[]{object});
        }
        if (object != null) {
            // Only the direct superclass is checked. For Foo extends Base<Bar> the result is
            // Bar.class, while a raw superclass, a type variable, or a first argument that is
            // itself parameterized, such as List<Bar>, gives null.
            Type type = object.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] actual = ((ParameterizedType) type).getActualTypeArguments();
                if (actual != null && actual.length > 0) {
                    return actual[0] instanceof Class ? (Class<?>) actual[0] : null;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    @Nullable
    public static Object getPropsByGeneric(String propsJSON, Object o) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("getPropsByGeneric.(Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{propsJSON, o});
        }
        if (o != null) {
            Type type = o.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return getPropsByGenericByType(propsJSON, (ParameterizedType) type);
            }
            // Falls back one level up, for a subclass of a class that extends the parameterized
            // type.
            Type type2 = o.getClass().getSuperclass().getGenericSuperclass();
            if (type2 instanceof ParameterizedType) {
                return getPropsByGenericByType(propsJSON, (ParameterizedType) type2);
            }
            return null;
        }
        return null;
    }

    @Nullable
    private static Object getPropsByGenericByType(String propsJSON, ParameterizedType type) {
        Type[] actual = type.getActualTypeArguments();
        if (actual != null && actual.length > 0 && (actual[0] instanceof Class)) {
            // Non-empty JSON is parsed by fastjson into the first type argument. Empty or null
            // JSON instead yields a fresh instance from the class's accessible no-argument
            // constructor, or null if that fails.
            if (!TextUtils.isEmpty(propsJSON)) {
                return JSON.parseObject(propsJSON, actual[0]);
            }
            try {
                return ((Class) actual[0]).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
