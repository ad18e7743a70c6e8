/*
 * Builds a list view tree from a state: a root view object with id "_1" and empty data, holding
 * one dynamic child per index. Subclasses give the item count and build the child for each index.
 */
package com.taobao.message.lab.comfrm.support.list;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;

/**
 *
 * 基于state构建列表的builder
 * @param <S>
 */
public abstract class AbstractListViewBuilder<S extends State> implements ViewBuilder<S> {
    @Override
    public ViewObject build(State state) {
        ViewObject root = new ViewObject("_1",new JSONObject());
        // getItemSize is called again on every pass, so the count and each child must come from
        // the same state.
        for(int i=0;i<getItemSize(state);i++){
            ViewObject item = getSubViewObject(state,i);
            root.dynamicChild.add(item);
        }
        return root;
    }

    /**
     * 子元素个数
     * @param state
     * @return
     */
    public abstract int getItemSize(State state);


    public abstract ViewObject getSubViewObject(State state,int index);
}
