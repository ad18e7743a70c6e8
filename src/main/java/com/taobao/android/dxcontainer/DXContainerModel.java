/*
 * Tree node with an id, a JSON payload, a parent link and ordered children. addChild ignores null
 * and sets the child's parent before adding the child. The exposed flag can only change from false
 * to true.
 */
package com.taobao.android.dxcontainer;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器中的一个节点: id, 数据, 子节点; 记录是否已曝光过.
 */
public class DXContainerModel {

    private String id;
    private JSONObject data;
    private DXContainerModel parent;
    private final List<DXContainerModel> children = new ArrayList<>();
    private boolean exposed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public DXContainerModel getParent() {
        return parent;
    }

    /**
     * Returns the live list, so children added through it bypass addChild and keep a null parent.
     */
    public List<DXContainerModel> getChildren() {
        return children;
    }

    public void addChild(DXContainerModel child) {
        if (child != null) {
            child.parent = this;
            children.add(child);
        }
    }

    public boolean isExposed() {
        return exposed;
    }

    public void saveExposeState() {
        exposed = true;
    }
}
