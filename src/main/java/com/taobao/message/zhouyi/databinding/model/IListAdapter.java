package com.taobao.message.zhouyi.databinding.model;

/**
 * A bound list row: the whole list's data, this row's item and its position.
 */
public interface IListAdapter {

    Object getData();

    Object getItemData();

    int itemPosition();
}
