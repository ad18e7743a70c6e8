/* Stand-in for the wallet gateway's JS API answer message (outside SDK). */
package com.alibaba.ariver.rpc.biz;

import java.util.List;

public class JsApiInvokeResultPB {
    public boolean success;
    public List<String> invokeApis;
}
