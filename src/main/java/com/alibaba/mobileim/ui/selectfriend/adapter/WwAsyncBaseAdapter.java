package com.alibaba.mobileim.ui.selectfriend.adapter;

import android.widget.BaseAdapter;

/**
 * A list adapter whose rows may load part of their content later (heads, pictures): the list asks it to load
 * when scrolling stops, and after a change of data.
 */
public abstract class WwAsyncBaseAdapter extends BaseAdapter {

    /**
     * Loads what the visible rows still lack.
     */
    public abstract void loadAsyncTask();

    /**
     * Redraws the rows, then loads what they lack.
     */
    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
        loadAsyncTask();
    }
}
