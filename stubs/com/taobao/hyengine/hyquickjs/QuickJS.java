/* Stand-in for the QuickJS engine's native binding (outside SDK, JS engine): the native library is not in this
   build, so soLoaded is false (the engine refuses to start) and every native call fails. */
package com.taobao.hyengine.hyquickjs;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.js.JSException;

public class QuickJS {

    public static final boolean soLoaded = false;

    /**
     * The exception is unchecked, so a caller that skips the soLoaded check gets a runtime
     * exception at its first native call, not an error value.
     */
    private static UnsupportedOperationException noEngine() {
        return new UnsupportedOperationException("no QuickJS engine in this build");
    }

    public static long createRuntime() {
        throw noEngine();
    }

    public static void destroyRuntime(long runtime) {
        throw noEngine();
    }

    public static long createContext(long runtime) {
        throw noEngine();
    }

    public static void destroyContext(long context) {
        throw noEngine();
    }

    public static void addContext(JSContext context) {
        throw noEngine();
    }

    public static void removeContext(long context) {
        throw noEngine();
    }

    public static long evaluate(long context, String script, String scriptName, int flags) {
        throw noEngine();
    }

    public static long getGlobalObject(long context) {
        throw noEngine();
    }

    public static JSException getException(long context) {
        throw noEngine();
    }

    public static void addTimerSupport(long context) {
        throw noEngine();
    }

    public static int executePendingJob(long context) {
        throw noEngine();
    }

    public static void executeTimeout(long context) {
        throw noEngine();
    }

    public static void printRuntimeObjects(long runtime) {
        throw noEngine();
    }

    public static int setRuntimeMemoryPoolSize(long runtime, long size) {
        throw noEngine();
    }
}
