/*
 * Converts the state into a fastjson JSON object and wraps it in a ViewObject under a fixed
 * template id.
 */
package com.taobao.message.lab.comfrm.support;

import com.alibaba.fastjson.JSON;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;

/**
 * View Builder that converts the state into a JSON object
 */
public class JSONViewBuilder<STATE extends State> implements ViewBuilder<STATE> {

    private String templateId;

    public JSONViewBuilder(String templateId){
        this.templateId = templateId;
    }

    @Override
    public ViewObject build(STATE state) {
        // Serializing to a string and parsing it back yields a newly built JSONObject. Later
        // mutations of the state object therefore do not show up in it.
        return new ViewObject(templateId,JSON.parseObject(JSON.toJSONString(state)));
    }
}
