/*
 * Base record for a view event: the source view, the event name, a data expression path and a list
 * position. All four are set once through the constructor and have no setters. Subclasses such as
 * ClickEvent pass them up through super and add their own fields.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * <p>
 * Event
 */
public class Event {
    public static transient volatile IpChange $ipChange;
    /**
     * 事件源
     */
    private View source;

    /**
     * 事件名称
     */
    private String event;

    /**
     * 事件数据表达式路径
     */
    private String xPath;

    /**
     * RecyclerView 数据索引下标
     */
    private int position;


    /**
     * @param source 事件、动作源
     * @param event 事件
     * @param xPath 数据表达式
     * @param position 如果事件是来自RecyclerView，数据下标
     */
    public Event(View source, String event, String xPath, int position) {
        this.source = source;
        this.event = event;
        this.xPath = xPath;
        // ClickEvent's short constructor also passes 0 when there is no list item, so a position
        // of 0 alone does not show whether the event came from a list.
        this.position = position;
    }

    /**
     * 事件名称
     * @return 对应的事件名称
     */
    public String getEvent() {
        IpChange ipChange = $ipChange;
        // When the static hook is set, each getter returns whatever ipc$dispatch gives for its
        // signature string and never reads the field.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String)ipChange.ipc$dispatch("getEvent.()Ljava/lang/String;", new Object[]{this});
        }

        return event;
    }

    public View getSource() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View)ipChange.ipc$dispatch("getSource.()Landroid/view/View;", new Object[]{this});
        }

        return source;
    }

    public String getXPath() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String)ipChange.ipc$dispatch("getXPath.()Ljava/lang/String;", new Object[]{this});
        }

        return xPath;
    }

    public int getPosition() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The hook's result arrives as a Number and is narrowed to int.
            return ((Number)ipChange.ipc$dispatch("getPosition.()I", new Object[]{this})).intValue();
        }

        return position;
    }

}
