/*
 * Callback fired when the laid-out height of a pinned section changes.
 */
package com.taobao.android.dinamicx.widget.recycler;

/**
 * 吸顶 section 的高度变化通知.
 */
public interface IEleSectionHeightListener {

    void onSectionHeightUpdated();
}
