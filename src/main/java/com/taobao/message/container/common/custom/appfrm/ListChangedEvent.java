/*
 * Holds one change to a list: the kind of change from Type, the affected list, and the from, count
 * and to positions the sender supplies. The fields have no setters, so an event never changes
 * after construction.
 */
package com.taobao.message.container.common.custom.appfrm;

import java.util.Collections;
import java.util.List;

public class ListChangedEvent<T> {
    public static class Type {
        public static final int INSERTED = 0;//新插入元素
        public static final int MOVED = 1;
        public static final int CHANGED = 2;
        public static final int REMOVED = 3;
    }

    /**
     * These initial values are always overwritten, since the only constructor assigns every field.
     */
    private List<T> list = Collections.emptyList();
    private int type;
    private int from = -1;
    private int count = -1;
    private int to = -1;

    public ListChangedEvent(List<T> result, int type, int from, int count, int to) {
        this.type = type;
        this.list = result;
        this.from = from;
        this.count = count;
        this.to = to;
    }

    public List<T> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public int getFrom() {
        return from;
    }

    public int getCount() {
        return count;
    }

    public int getTo() {
        return to;
    }
}
