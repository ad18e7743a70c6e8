package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/**
 * Extension point told the result a native call (a JS API) sends back to the page or worker.
 */
public interface NativeCallResultPoint extends Extension {
    void onSendBack(NativeCallContext context, JSONObject result);
}
