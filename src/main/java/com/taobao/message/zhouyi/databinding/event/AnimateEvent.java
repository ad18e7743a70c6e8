/*
 * Holds one animation request: the attribute being animated, the target view, a type string and a
 * duration. The four public fields are set by the constructor and can also be written directly.
 * Each getter returns its field unless the static $ipChange hook is set; in that case it hands its
 * call to ipc$dispatch with its method signature and returns that result, cast to the getter's
 * type.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

public class AnimateEvent {
    public static transient volatile IpChange $ipChange;

    /**
     * 动画属性
     */
    public String attrName;

    /**
     * 执行动画的view
     */
    public View view;

    /**
     * 动画类型，与xml中定义的type字段一致
     */
    public String type;

    /**
     * 动画时长，与xml中定义的duration字段一致
     */
    public long duration;

    public AnimateEvent(String attrName, View view, String type, long duration) {
        this.attrName = attrName;
        this.view = view;
        this.type = type;
        this.duration = duration;
    }

    public String getAttrName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String)ipChange.ipc$dispatch("getAttrName.()Ljava/lang/String;", new Object[]{this});
        }


        return attrName;
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View)ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }


        return view;
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String)ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }


        return type;
    }

    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The hook returns an Object, so the long duration comes back boxed as a Number and is
            // unboxed with longValue.
            return ((Number)ipChange.ipc$dispatch("getDuration.()J", new Object[]{this})).longValue();
        }


        return duration;
    }
}
