/* Stand-in for the on-device compute SDK's request sender (outside SDK): sends a request through the app's request
   gateway (RemoteBusiness) with the API's parameters and the call's, and answers the listener. */
package com.tmall.android.dai.internal.datachannel;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public class DataSender {

    private static final DataSender INSTANCE = new DataSender();

    public static DataSender getInstance() {
        return INSTANCE;
    }

    public void sendMtopData(MtopApi api, Map<String, Object> params, IRemoteBaseListener listener) {
        Map<String, Object> data = new HashMap<>();
        if (api.params != null) {
            data.putAll(api.params);
        }
        if (params != null) {
            data.putAll(params);
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(api.apiName);
        request.setVersion(api.version);
        request.setNeedEcode(api.needEcode);
        request.setNeedSession(api.needSession);
        request.setData(JSON.toJSONString(data));
        RemoteBusiness business = RemoteBusiness.build(request);
        if (listener != null) {
            business.registerListener(listener);
        }
        if (api.responseClass != null) {
            business.startRequest(api.responseClass);
        } else {
            business.startRequest();
        }
    }
}
