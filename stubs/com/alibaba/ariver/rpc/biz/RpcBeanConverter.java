/* Stand-in for the wallet gateway's RpcBeanConverter (outside SDK): turns the container's request models into RPC
 * messages and the answers back into result models, property by property. */
package com.alibaba.ariver.rpc.biz;

import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteResultPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipResultPB;
import com.alibaba.fastjson.JSON;

public class RpcBeanConverter {

    public static JsApiInvokeRequestPB fromModel(JsApiInvokeRequestModel model) {
        return convert(model, JsApiInvokeRequestPB.class);
    }

    public static WalletAuthExecuteRequestPB fromModel(AuthExecuteRequestModel model) {
        return convert(model, WalletAuthExecuteRequestPB.class);
    }

    public static WalletAuthSkipRequestPB fromModel(AuthSkipRequestModel model) {
        return convert(model, WalletAuthSkipRequestPB.class);
    }

    public static JsApiInvokeResultModel fromPB(JsApiInvokeResultPB pb) {
        return convert(pb, JsApiInvokeResultModel.class);
    }

    public static AuthExecuteResultModel fromPB(WalletAuthExecuteResultPB pb) {
        return convert(pb, AuthExecuteResultModel.class);
    }

    public static AuthSkipResultModel fromPB(WalletAuthSkipResultPB pb) {
        return convert(pb, AuthSkipResultModel.class);
    }

    private static <T> T convert(Object from, Class<T> to) {
        if (from == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(from), to);
    }
}
