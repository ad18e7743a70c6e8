package com.taobao.message.tree.task;

/**
 * One operation on a tree: its type (1 init, 2 release, 100 list, 101 add, 102 remove, 103
 * change ..., and the custom types of the node adapters) and its data.
 */
public class Task<T extends BaseTreeData> {

    private int type;

    private T data;

    public Task(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
