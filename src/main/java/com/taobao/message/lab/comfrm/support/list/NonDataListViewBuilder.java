/*
 * Returns a bare root view object with id "_1" and empty data for any state, so the list layout
 * gets no dynamic child rows.
 */
package com.taobao.message.lab.comfrm.support.list;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;

/**
 * 构建用于不需要列表数据的列表布局
 */
public class NonDataListViewBuilder<STATE extends State> implements ViewBuilder<STATE> {
    @Override
    public ViewObject build(STATE state) {
        ViewObject root = new ViewObject("_1",new JSONObject());
        return root;
    }
}
