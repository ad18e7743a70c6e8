package com.gardelix.adapter.uikit.recyclerview;

/**
 * 宿主的列表控件工厂的标记接口。
 */
public interface IRecyclerViewMaker {
}
