/*
 * Display object for a page or component: a view type, a serializable payload, named children in a
 * map and ordered dynamic children in a list, which together form a tree.
 */
package com.taobao.message.lab.comfrm.core;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面或者组件对应的展示对象
 */
@Keep
public class ViewObject implements Serializable {
    public String viewType;
    public Serializable data;
    public Map<String, ViewObject> child = new HashMap<>(4);;
    public List<ViewObject> dynamicChild = new ArrayList<>(0);;

    public ViewObject(){}

    public ViewObject(String viewType, Serializable data){
        this.viewType = viewType;
        this.data = data;
    }

    @Override
    public String toString() {
        // Only viewType and data are printed, so nested children never appear in the output.
        return "ViewObject{" +
                "viewType=" + viewType +
                ", data=" + data +
                '}';
    }
}
