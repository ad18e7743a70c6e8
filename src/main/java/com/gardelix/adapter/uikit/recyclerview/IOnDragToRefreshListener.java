package com.gardelix.adapter.uikit.recyclerview;

/**
 * Told when the list is pulled past its start (negative) or its end (positive).
 */
public interface IOnDragToRefreshListener {

    void onDragNegative();

    void onDragPositive();
}
