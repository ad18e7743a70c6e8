/*
 * Holds a list adapter and reads the current item position from it on each get call, without
 * caching it.
 */
package com.taobao.message.zhouyi.databinding.support;

import com.taobao.message.zhouyi.databinding.model.IListAdapter;

public class PositionHolder {

    public IListAdapter adapter;

    public int get() {
        if (adapter == null) {
            // Calling get before set or after set(null) throws here.
            throw new NullPointerException("PositionHolder's adpter is null !");
        }
        int itemPositon = adapter.itemPosition();
        return itemPositon;
    }


    public void set(IListAdapter adapter) {
        this.adapter = adapter;
    }
}
