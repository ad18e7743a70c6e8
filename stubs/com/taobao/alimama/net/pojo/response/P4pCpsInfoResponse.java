/* Stand-in for the ad SDK's CPS click answer (outside SDK, ads): its data as the gateway's JSON object. */
package com.taobao.alimama.net.pojo.response;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class P4pCpsInfoResponse extends BaseOutDo {
    private Map<String, Object> data;

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
