/* Stand-in for the wallet gateway's answer on whether authorization can be skipped (outside SDK): with the
 * authorization text to show, or the result of an automatic authorization. */
package com.alibaba.ariver.rpc.biz.oauth;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class WalletAuthSkipResultPB {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public boolean canSkipAuth;
    public List<String> alreadyAuthedScopeNicks;
    public List<String> requestScopeNicks;
    public Map<String, String> scopeTypeMap;
    public String validAccessToken;
    public JSONObject authContentResult;
    public WalletAuthExecuteResultPB authExecuteResult;
    public Object data;
}
