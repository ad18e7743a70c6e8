/* Stand-in for the wallet gateway's authorization request message (outside SDK). */
package com.alibaba.ariver.rpc.biz.oauth;

import java.util.List;
import java.util.Map;

public class WalletAuthExecuteRequestPB {
    public String appId;
    public String isvAppId;
    public List<String> scopeNicks;
    public Map<String, Object> appExtInfo;
}
