/* Stand-in for a compiler-made outline of the weex utility library (outside SDK) that the order page's error
 * extensions call: reports an AURA error of that type, domain, code and message to the callback. */
package com.alibaba.aliweex.utils;

import com.alibaba.android.aura.AURAError;
import com.alibaba.android.aura.callback.IAURAErrorCallback;

public final class BlurTool$$ExternalSyntheticOutline0 {

    private BlurTool$$ExternalSyntheticOutline0() {
    }

    public static void m(int type, String domain, String code, String message, IAURAErrorCallback callback) {
        callback.onError(new AURAError(type, domain, code, message));
    }
}
