package com.taobao.sns.dynamic.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;

/**
 * Asks the update platform (the app's update API, with the patch module's identifier among the
 * parameters) for the newest patch version.
 */
public class DynamicUpdateDataModel extends RxMtopRequest<DynamicUpdataResult> {

    public DynamicUpdateDataModel() {
        setApiInfo(ApiInfo.API_CHECK_UPDATE);
    }

    @Override
    public DynamicUpdataResult decodeResult(SafeJSONObject jsonObject) {
        return DynamicUpdataResult.parse(jsonObject);
    }
}
