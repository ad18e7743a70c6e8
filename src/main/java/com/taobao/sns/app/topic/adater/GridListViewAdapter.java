package com.taobao.sns.app.topic.adater;

/**
 * The topic screens' name for the shared grid list adapter (com.taobao.sns.views.common).
 */
public class GridListViewAdapter<T> extends com.taobao.sns.views.common.GridListViewAdapter<T> {

    public GridListViewAdapter(int count, ViewHolder holder) {
        super(count, holder);
    }
}
