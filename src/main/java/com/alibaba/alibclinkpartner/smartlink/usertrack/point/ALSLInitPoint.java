/*
 * A tracking point that reports a fixed spm string and inherits its properties. When $ipChange is
 * set, each method hands its descriptor and receiver to that object instead of running its own
 * body, and ipc$super lets the replacement reach the superclass getProperty.
 */
package com.alibaba.alibclinkpartner.smartlink.usertrack.point;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ALSLInitPoint extends ALPBaseUserTracePoint {
    /**
     * Each method copies this volatile field into a local, so the null check and the dispatch use
     * the same object.
     */
    public static transient volatile IpChange $ipChange;

    public ALSLInitPoint() {
    }

    @Override
    public String getSpm() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getSpm.()Ljava/lang/String;", new Object[]{this});
        }
        // The default result when no replacement is installed.
        return "cf.linkpartner.0.1";
    }

    @Override
    public Map<String, String> getProperty() {
       IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map)ipChange.ipc$dispatch("getProperty.()Ljava/util/Map;", new Object[]{this});
        }
        return super.getProperty();
    }

    // Dispatches super calls for hot-patched methods, keyed by the method name's hash
    public static Object ipc$super(ALSLInitPoint point, String methodKey, Object... args) {
        // Only this one hash value is recognised, routing to the superclass getProperty; the key
        // string itself is never compared.
        if (methodKey.hashCode() == 1382522119) {
            return point.super$getProperty();
        }
        // Unknown keys raise InstantReloadException, which sneakyThrow throws directly, so the
        // outer throw is never reached.
        throw sneakyThrow(new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                methodKey, Integer.valueOf(methodKey.hashCode()),
                "com/alibaba/alibclinkpartner/smartlink/usertrack/point/ALSLInitPoint")));
    }

    private Map super$getProperty() {
        return super.getProperty();
    }

    // Throws the given exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave a method that declares none.
        throw (T) thrown;
    }
}
