/* Stand-in for the mini-program container's RVRpcProxy (outside SDK): makes an RPC facade whose methods go through
 * the request gateway. Each method names its API by @OperationType (version "1.0"); its one argument goes as the
 * request data and the answer's data comes back as the method's return type. A failed answer comes back as that
 * type with success false and the answer's error code and message. */
package com.alibaba.ariver.kernel.common.rpc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class RVRpcProxy {

    public <T> T getRpcProxy(Class<T> facade) {
        return getPBRpcProxy(facade, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T getPBRpcProxy(Class<T> facade, final RVRpcConfig config) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return call(method, args == null || args.length == 0 ? null : args[0], config);
            }
        });
    }

    private Object call(Method method, Object request, RVRpcConfig config) {
        OperationType operationType = method.getAnnotation(OperationType.class);
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(operationType != null ? operationType.value() : method.getName());
        mtopRequest.setVersion("1.0");
        mtopRequest.setData(request == null ? "{}" : JSON.toJSONString(request));
        MtopBuilder builder = Mtop.instance(null).build(mtopRequest, null);
        if (config != null) {
            builder.headers(config.getRequestHeader());
        }
        MtopResponse response = builder.syncRequest();
        Class<?> resultType = method.getReturnType();
        if (resultType == void.class) {
            return null;
        }
        if (response != null && response.isApiSuccess()) {
            org.json.JSONObject data = response.getDataJsonObject();
            return JSON.parseObject(data == null ? "{}" : data.toString(), resultType);
        }
        JSONObject failure = new JSONObject();
        failure.put("success", false);
        failure.put("errorCode", response == null ? null : response.getRetCode());
        failure.put("errorMsg", response == null ? null : response.getRetMsg());
        return JSON.toJavaObject(failure, resultType);
    }
}
