/* Stand-in for the ultron template engine's render result (outside SDK, a rendering engine): the page protocol made
 * from user data, or the error that stopped it. */
package com.alibaba.android.ultron.engine.template;

import com.alibaba.fastjson.JSONObject;

public class TempRenderInfo {
    public JSONObject renderResult;
    public boolean hasError;
    public TemplateRenderError templateRenderError;

    public static class TemplateRenderError {
        public int errorCode;
        public String errorMsg;
    }
}
