/*
 * Collects, for one view, a map from attribute names to value expressions. Callers add pairs with
 * addBinding, then read them back by name with getValueXPath or all at once with getAttributes.
 * hasAttributes reports whether any pair was added. Each method first defers to the static
 * $ipChange hook when it is set.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 属性事件类
 */

public class AttributeEvent {
    public static transient volatile IpChange $ipChange;
    /**
     * 绑定属性的控件
     */
    public View view;

    /**
     * 属性描述集合
     */
    private Map<String, String> attributes = new HashMap<>(); //属性集合contains all attributes for view

    public AttributeEvent(View view) {
        this.view = view;
    }

    /**
     * 加入一个控件属性描述
     * @param attrName 属性名
     * @param valueXPath 属性值
     */
    public void addBinding(String attrName, String valueXPath) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addBinding.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, attrName, valueXPath});
            return;
        }

        // This is a HashMap put, so a later addBinding for the same name replaces the earlier
        // expression. A null name or value is also stored.
        attributes.put(attrName, valueXPath);
    }

    /**
     * 获取某属性的数值表达式
     * @param attrName 属性名
     * @return 对应属性的数值表达式
     */
    public String getValueXPath(String attrName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String)ipChange.ipc$dispatch("getValueXPath.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, attrName});
        }

        // Returns null for a name that was never added, and also for a name that was added with a
        // null expression.
        return attributes.get(attrName);
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View)ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }

        return view;
    }

    public Map<String, String> getAttributes() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map<String, String>)ipChange.ipc$dispatch("getAttributes.()Ljava/util/Map;", new Object[]{this});
        }


        // Hands out the live map rather than a copy, so changes the caller makes show up in later
        // getValueXPath and hasAttributes calls.
        return attributes;
    }

    public boolean hasAttributes() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean)ipChange.ipc$dispatch("hasAttributes.()Z", new Object[]{this})).booleanValue();
        }

        // Becomes true after the first addBinding stores an entry.
        return !attributes.isEmpty();
    }


}
