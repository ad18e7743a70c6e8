/*
 * MTOP request for the config-check API that carries the key list p and the ttid; decodeResult
 * builds ConfigReqResult from the response's "data" object.
 */
package com.taobao.sns;

import com.taobao.etao.configcenter.ConfigReqResult;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;

public class ConfigCenterModel extends RxMtopRequest<ConfigReqResult> {
    public ConfigCenterModel(String pList, String ttid) {
        setApiInfo(ApiInfo.API_CONFIG_CHECK);
        // p carries the pList that ConfigCenterHelper.doRequest received.
        appendParam("p", pList);
        appendParam("ttid", ttid);
    }

    @Override
    public ConfigReqResult decodeResult(SafeJSONObject jsonObject) {
        SafeJSONObject data = jsonObject.optJSONObject("data");
        return new ConfigReqResult(data);
    }
}
