/*
 * Finds the item that a reply targets by barrageId. It first checks the position last recorded
 * through setParentPosition and then scans the list from the start. It returns null when no item
 * has that id.
 */
package com.taobao.android.interactive.shortvideo.base.presentation.adapter;

import androidx.annotation.Nullable;

import com.taobao.android.interactive.shortvideo.base.data.model.DanmakuListItem;

import java.util.List;

/**
 * 用于查找回复弹幕的父项
 */
class ReplyParentItemFinder {

    /**
     * -1 means no position recorded, which skips the fast check.
     */
    private int parentPosition = -1;

    void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    @Nullable
    DanmakuListItem findParentItem(List<DanmakuListItem> mDanmakuListItems, long replyToId) {
        // 从记录过的position中进行查找
        if (parentPosition >=0 && mDanmakuListItems.size() > parentPosition) {
            final DanmakuListItem danmakuListItem = mDanmakuListItems.get(parentPosition);
            if (danmakuListItem.barrageId == replyToId) {
                return danmakuListItem;
            }
        }

        // 从头开始查找
        for (DanmakuListItem danmakuListItem : mDanmakuListItems) {
            if (danmakuListItem.barrageId == replyToId) {
                return danmakuListItem;
            }
        }

        return null;
    }

}
