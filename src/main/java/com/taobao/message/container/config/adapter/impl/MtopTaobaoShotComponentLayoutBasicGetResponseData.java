package com.taobao.message.container.config.adapter.impl;

import com.alibaba.fastjson.JSONArray;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the basic layout answer: "value" lists the page resources (configType, address, bizIdentity,
 * configVersion, bizExpireTime each), as PageConfigAdapter reads them.
 */
public class MtopTaobaoShotComponentLayoutBasicGetResponseData implements IMTOPDataObject {
    private JSONArray value;

    public JSONArray getValue() {
        return value;
    }

    public void setValue(JSONArray value) {
        this.value = value;
    }
}
