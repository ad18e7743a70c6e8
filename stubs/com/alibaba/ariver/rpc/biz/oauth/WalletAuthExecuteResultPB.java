/* Stand-in for the wallet gateway's authorization answer message (outside SDK). */
package com.alibaba.ariver.rpc.biz.oauth;

import java.util.List;
import java.util.Map;

public class WalletAuthExecuteResultPB {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public List<String> successScopes;
    public Map<String, String> errorScopes;
    public Map<String, String> extInfo;
    public Object data;
}
