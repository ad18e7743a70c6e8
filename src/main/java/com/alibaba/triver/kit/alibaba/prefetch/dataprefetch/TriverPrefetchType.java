/*
 * Lists the request kinds a prefetch entry can name and maps configured type strings such as
 * "TypeMTOP" onto them, with UNKNOWN for any other string.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum TriverPrefetchType {

    CloudFunction,   // 云函数
    CloudApplication,   //云应用
    TOP,            // TOP请求
    MTOP,           // MTOP请求
    HTTP,           // HTTP请求
    UNKNOWN;        // 未知类型

    /**
     * When set, from hands its call to this object and returns its result instead of running the
     * switch.
     */
    public static transient volatile IpChange $ipChange;

    public static TriverPrefetchType from(String type) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (TriverPrefetchType) ipChange$.ipc$dispatch("from.(Ljava/lang/String;)Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverPrefetchType;", new Object[]{type});
        }
        TriverPrefetchType type_enum;
        // Matching is exact and case-sensitive, so "typeMTOP" gives UNKNOWN; a null type throws
        // NullPointerException, since a String switch calls its methods.
        switch (type) {
            case "TypeCloudFunction":
                type_enum = CloudFunction;
                break;
            case "TypeCloudApplication":
                type_enum = CloudApplication;
                break;
            case "TypeTOP":
                type_enum = TOP;
                break;
            case "TypeMTOP":
                type_enum = MTOP;
                break;
            case "TypeHTTP":
                type_enum = HTTP;
                break;
            default:
                type_enum = UNKNOWN;
                break;
        }
        return type_enum;
    }

    public static Object ipc$super(TriverPrefetchType type, String name, Object... args) {
        try {
            // Always ends in an exception naming the requested method and its hash code, passed on
            // through rethrow$.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverPrefetchType"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable leaves unchanged, checked or
        // not; callers write throw rethrow$(...) so the path visibly ends.
        throw (T) thrown;
    }
}
