/*
 * Request whose decoded result is an EtaoCustomeItemResult; it sets no API info and no result
 * callback of its own.
 */
package com.taobao.etao.detail.dao.custom;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.request.rx.RxMtopRequest;

public class EtaoCustomItemDataModel extends RxMtopRequest<EtaoCustomeItemResult> {

    
    @Override
    public EtaoCustomeItemResult decodeResult(SafeJSONObject mtopapiData) {
        return new EtaoCustomeItemResult(mtopapiData);
    }

}
