/*
 * Builds a list view tree by turning the state into JSON with fastjson and reading the array under
 * a configured key. Each element becomes a child view object with one shared sub-template id,
 * under a root with id "_1".
 */
package com.taobao.message.lab.comfrm.support.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;

/**
 * Simple list/grid view build, according to key  in State, to bind sub view date
 *
 * @param <S>
 *
 */
public class SimpleListViewBuilder<S extends State> implements ViewBuilder<S> {

    /**
     * 列表key
     */
    private String listKey;

    /**
     * 子模板id
     */
    private String subTemplateId;


    public SimpleListViewBuilder(String listKey, String subTemplateId) {
        this.listKey = listKey;
        this.subTemplateId = subTemplateId;
    }

    @Override
    public ViewObject build(State state) {
        ViewObject root = new ViewObject("_1", new JSONObject());
        // The round trip through a JSON string lets any state class be read by property name; only
        // properties that fastjson serializes are visible.
        JSONObject stateJson = JSON.parseObject(JSON.toJSONString(state));
        // The key must be present in the serialized state; an absent key gives null here.
        JSONArray childDatas = stateJson.getJSONArray(listKey);
        for (int i = 0; i < childDatas.size(); i++) {
            // Each element must be an object; for example [{"a":1}] yields one child with data
            // {"a":1}.
            ViewObject child = new ViewObject(subTemplateId, childDatas.getJSONObject(i));
            root.dynamicChild.add(child);
        }
        return root;
    }

}
