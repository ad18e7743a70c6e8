package com.taobao.android.dexposed;

/**
 * Hangs hooks on methods. Diverting the calls of a hooked method needs the native method rewriting
 * of the hot-patch runtime, which this build has not; so, as for the rest of the hot-patch hook,
 * the method is looked up (a missing one fails as with the runtime) and then runs as it is.
 */
public class XposedBridge {

    /**
     * @param parameterTypesAndCallback the parameter classes of the method, then the hook
     * @throws NoMethodError when the class has no such method
     */
    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        int count = parameterTypesAndCallback.length - 1;
        Class<?>[] parameterTypes = new Class<?>[count];
        for (int i = 0; i < count; i++) {
            parameterTypes[i] = (Class<?>) parameterTypesAndCallback[i];
        }
        try {
            clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new NoMethodError(clazz, methodName);
        }
    }

    /**
     * Hangs the hook on the method. As with findAndHookMethod, the calls are not diverted in this build: the
     * method runs as it is.
     */
    public static void hookMethod(java.lang.reflect.Member method, XC_MethodHook callback) {
        if (method == null || callback == null) {
            throw new IllegalArgumentException("method and callback must not be null");
        }
    }
}
