/* Stand-in for the ultron data model's IDMEvent (outside SDK): an event declared by a component
 * (its type and fields), with the components it concerns; record keeps the fields so that rollBack
 * can restore them. */
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface IDMEvent {
    String getType();

    JSONObject getFields();

    List<IDMComponent> getComponents();

    void record();

    void rollBack();
}
