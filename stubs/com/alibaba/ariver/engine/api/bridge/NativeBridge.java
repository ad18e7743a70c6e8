/* Stand-in for the mini-program container's NativeBridge (outside SDK): dispatches calls from pages and workers to
 * the bridge extensions that handle them. */
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;

public interface NativeBridge {
    void sendToNative(NativeCallContext context, SendToNativeCallback callback, boolean needPermission);
}
