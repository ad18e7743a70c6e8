/*
 * Holds one insertion diff: the components to add, the component marking where they go, and the
 * parent of that position. These are exposed both as public fields and through plain getters and
 * setters.
 */
package com.taobao.android.ultron.datamodel.imp.diff;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * The fields are public, so the setters are not the only way to change them. Nothing here checks
 * that position belongs to parent or that components is non-null.
 */
public class InsertDiffInfo implements ComponentDiffInfo {
    /**
     * 增量更新的组件列表
     */
    public List<IDMComponent> components;
    /**
     * 插入的位置
     */
    public IDMComponent position;
    /**
     * 插入位置的父组件
     */
    public IDMComponent parent;

    public List<IDMComponent> getComponents() {
        return components;
    }

    public void setComponents(List<IDMComponent> components) {
        this.components = components;
    }

    public IDMComponent getPosition() {
        return position;
    }

    public void setPosition(IDMComponent position) {
        this.position = position;
    }

    public IDMComponent getParent() {
        return parent;
    }

    public void setParent(IDMComponent parent) {
        this.parent = parent;
    }
}
