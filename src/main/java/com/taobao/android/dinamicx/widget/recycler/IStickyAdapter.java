package com.taobao.android.dinamicx.widget.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 提供吸顶 section 的 Adapter.
 */
public interface IStickyAdapter {

    /**
     * position 处的条目是否是吸顶 section
     */
    boolean isSticky(int position);

    /**
     * position 所属的 section 的位置; 前面没有 section 时为 -1
     */
    int getStickyPosition(int position);

    /**
     * position 之前 (含) 是否有 section
     */
    boolean hasPreSticky(int position);

    /**
     * 内容有变化、需要重新绑定的 section 位置; 绑定后由调用方移除
     */
    List<Integer> getStickChangedList();

    int getItemViewType(int position);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindStickyHolder(RecyclerView.ViewHolder holder, int position);
}
