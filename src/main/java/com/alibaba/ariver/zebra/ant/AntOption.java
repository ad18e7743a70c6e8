/*
 * Builds a ZebraOption preset that, when a ZebraLottieService is available and supplies a Lottie
 * data class, maps that class under the "lottie" key; one shared instance is exposed as a
 * constant, and ipc$super always throws.
 */
package com.alibaba.ariver.zebra.ant;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.zebra.api.ZebraLottieService;
import com.alibaba.ariver.zebra.core.ZebraOption;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class AntOption extends ZebraOption {
    public static transient volatile IpChange $ipChange;
    /**
     * Built once when the class loads, so the service lookup happens then; a null result at that
     * moment leaves this shared instance without the "lottie" entry.
     */
    public static final ZebraOption ANT_OPTION = new AntOption();

    public AntOption() {
        ZebraLottieService zebraLottieService = RVProxy.get(ZebraLottieService.class);
        if (zebraLottieService != null) {
            Class lottieClazz = zebraLottieService.getLottieDataClass();
            if (lottieClazz != null) {
                put("lottie", lottieClazz);
            }
        }
    }

    // Hot-reload dispatch hook; no super calls are routed here, so every lookup fails.
    public static Object ipc$super(AntOption option, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/zebra/ant/AntOption"));
        } catch (Throwable undeclared$) {
            // Passes the InstantReloadException out unchanged as an unchecked throw.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The declared return type only lets callers write throw rethrow$(...); this line always
        // throws.
        throw (T) thrown;
    }
}
