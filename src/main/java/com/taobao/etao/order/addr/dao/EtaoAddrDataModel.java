/*
 * Fetches the signed-in user's address list with an mtop POST and publishes the parsed result on
 * EventCenter. doRequest builds the request and registers this object as its listener, so the
 * response arrives in onSuccess. onSuccess decodes the response bytes as JSON, parses them into an
 * EtaoAddrResult and posts an EtaoAddrEvent with isSuccess set to true. When JSON parsing throws,
 * or either error callback runs, no event is posted, so subscribers hear nothing in those cases.
 */
package com.taobao.etao.order.addr.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.order.addr.event.EtaoAddrEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;

public class EtaoAddrDataModel implements IRemoteBaseListener {

    private final String API_NAME = "com.taobao.mtop.deliver.getAddressList";
    private final String VERSION = "2.0";

    public EtaoAddrDataModel() {
    }

    public void doRequest() {

        MtopRequest mtopRequest = new MtopRequest();

        mtopRequest.setApiName(API_NAME);
        mtopRequest.setVersion(VERSION);
        // Session is required because the address list belongs to the logged-in user.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);

        Map<String, String> requestDataMap = new HashMap<String, String>();
        // Fixed request parameters, sent as the request's data string.
        requestDataMap.put("addrOption", "1");
        requestDataMap.put("sortType", "0");

        mtopRequest.setData(ReflectUtil.converMapToDataStr(requestDataMap));

        // The ttid from config is passed to RemoteBusiness.build as the app key.
        String appKey = ConfigDataModel.getInstance().getTtid();
        RemoteBusiness rb = RemoteBusiness.build(mtopRequest, appKey);
        rb.mtopProp.setMethod(MethodEnum.POST);
        rb.registeListener(this);
        rb.setBizId(24);
        rb.startRequest();
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        try {
            EtaoAddrEvent etaoAddrEvent = new EtaoAddrEvent();

            // new String(byte[]) decodes with the platform default charset.
            SafeJSONObject jsonObject = new SafeJSONObject(new String(mtopResponse.getBytedata()));
            EtaoAddrResult etaoAddrResult = new EtaoAddrResult(jsonObject);

            etaoAddrEvent.isSuccess = true;
            etaoAddrEvent.addrResult = etaoAddrResult;

            EventCenter.getInstance().post(etaoAddrEvent);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
    }
}
