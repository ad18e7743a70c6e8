package com.taobao.message.datasdk.ext.order.mtop;

import com.alibaba.fastjson.JSONArray;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Order detail answer: the order's cell groups (each maps the order id to its cells), which
 * OrderService reads from the answer's JSON.
 */
public class MtopOrderQueryDetailResponseData implements IMTOPDataObject {

    private JSONArray group;

    public JSONArray getGroup() {
        return group;
    }

    public void setGroup(JSONArray group) {
        this.group = group;
    }
}
