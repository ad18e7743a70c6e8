/* Stand-in for the ad SDK's new CPS click answer (outside SDK, ads): its data, with the aliTrackId of the
   click when the server gave one. */
package com.taobao.alimama.net.pojo.response;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class P4pCpsNewInfoResponse extends BaseOutDo {
    private Map<String, Object> data;

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
