/*
 * Adapts the callback API onto a Page. Only sendToWeb is supported: it passes the message name and
 * JSON to the page's render through EngineUtils.sendToRender. Every other send falls back to the
 * base no-op, which returns false.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;

public class RVPageCallback extends H5JsCallback<Page> {

    public RVPageCallback() {

    }

    public RVPageCallback(Page page) {
        super(page);
    }

    @Override
    public boolean sendToWeb(String msg, JSONObject json) {
        if (mProxy != null) {
            EngineUtils.sendToRender(mProxy.getRender(), msg, json, null);
            // True means the message was handed to the render, not that the page handled it.
            return true;
        } else {
            return super.sendToWeb(msg, json);
        }
    }
}
