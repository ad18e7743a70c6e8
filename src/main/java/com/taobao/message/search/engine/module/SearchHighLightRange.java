/*
 * Describes one highlighted span of a search result as a start position and a length, both plain
 * ints with no range checks. Accessors hand over to $ipChange when it is set and otherwise use the
 * fields, but the constructors always write the fields directly.
 */
package com.taobao.message.search.engine.module;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 搜索结果高亮区间
 *
 */
public class SearchHighLightRange {
    /**
     * 热修复分发入口，非空时方法调用转交给它
     */
    public static transient volatile IpChange $ipChange;
    private int position;
    private int length;

    /**
     * Leaves position and length at 0 until the setters are used.
     */
    public SearchHighLightRange() {

    }

    public SearchHighLightRange(int position, int length) {
        this.position = position;
        this.length = length;
    }

    public int getPosition() {
        IpChange change = $ipChange;
        if (change != null) {
            // The dispatch result is cast to Number before unboxing, so an Integer or any other
            // numeric wrapper returned by the dispatcher yields an int.
            return ((Number) change.ipc$dispatch("getPosition.()I", new Object[]{this})).intValue();
        }
        return position;
    }

    public void setPosition(int position) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setPosition.(I)V", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.position = position;
    }

    public int getLength() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getLength.()I", new Object[]{this})).intValue();
        }
        return length;
    }

    public void setLength(int length) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setLength.(I)V", new Object[]{this, Integer.valueOf(length)});
            return;
        }
        this.length = length;
    }
}
