/*
 * Both helpers lift access checks with setAccessible and log any failure at error level, so
 * callers cannot tell a failure from a real null result.
 */
package mtopsdk.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具：按类名调用静态方法、读取对象字段（含父类字段），失败时返回 null。
 */
public class ReflectUtils {

    private static final String TAG = "mtopsdk.ReflectUtils";

    public static Object invokeStaticMethod(String className, String methodName, Class[] paramTypes, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones, and paramTypes must match exactly.
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            // The null receiver works only for static methods; a void method also yields null.
            return method.invoke(null, args);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "invokeStaticMethod error: " + className + "." + methodName, e);
        }
        return null;
    }

    public static Object getField(Object target, String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        Class<?> clazz = target.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // Not declared here: try the superclass, so the nearest declaration wins; null
                // once past Object.
                clazz = clazz.getSuperclass();
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "getField error: " + fieldName, e);
                return null;
            }
        }
        return null;
    }
}
