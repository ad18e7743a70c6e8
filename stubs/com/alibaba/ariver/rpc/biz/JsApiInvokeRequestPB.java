/* Stand-in for the wallet gateway's JS API request message (outside SDK). */
package com.alibaba.ariver.rpc.biz;

import java.util.List;

public class JsApiInvokeRequestPB {
    public String appId;
    public String isvAppId;
    public List<String> scopeNicks;
}
