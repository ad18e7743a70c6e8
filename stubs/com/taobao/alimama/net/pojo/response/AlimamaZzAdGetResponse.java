/* Stand-in for the ad SDK's CPM answer (outside SDK, ads): the envelope's data. */
package com.taobao.alimama.net.pojo.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class AlimamaZzAdGetResponse extends BaseOutDo {
    private AlimamaZzAdGetResponseData data;

    @Override
    public AlimamaZzAdGetResponseData getData() {
        return data;
    }

    public void setData(AlimamaZzAdGetResponseData data) {
        this.data = data;
    }
}
