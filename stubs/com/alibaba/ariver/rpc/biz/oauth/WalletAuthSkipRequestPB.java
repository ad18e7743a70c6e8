/* Stand-in for the wallet gateway's request asking whether authorization can be skipped (outside SDK). */
package com.alibaba.ariver.rpc.biz.oauth;

import java.util.List;
import java.util.Map;

public class WalletAuthSkipRequestPB {
    public String appId;
    public String isvAppId;
    public List<String> scopeNicks;
    public Map<String, Object> appExtInfo;
}
