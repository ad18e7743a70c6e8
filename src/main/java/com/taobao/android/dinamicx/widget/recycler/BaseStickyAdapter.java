/*
 * List adapter base that answers section lookups from the subclass's isSticky by scanning
 * backwards from a position, and binds sticky headers through the normal bind path. It also keeps
 * a list of sections marked as changed, without repeats, which callers empty after rebinding.
 */
package com.taobao.android.dinamicx.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带吸顶 section 的 Adapter 基类: 子类给出哪些位置吸顶, 其余由这里按位置推算.
 */
public abstract class BaseStickyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IStickyAdapter {

    private final List<Integer> mStickChangedList = new ArrayList<>();

    @Override
    public int getStickyPosition(int position) {
        // Starts at the last item when position is past the end; for example, with 10 items and
        // sections at 0 and 4, position 7 returns 4, and position 20 scans from 9 down to 4.
        for (int i = Math.min(position, getItemCount() - 1); i >= 0; i--) {
            if (isSticky(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean hasPreSticky(int position) {
        return getStickyPosition(position) >= 0;
    }

    @Override
    public List<Integer> getStickChangedList() {
        return mStickChangedList;
    }

    /**
     * 标记 section 内容已变化, 下次绘制时重新绑定
     */
    public void notifyStickyChanged(int stickyPosition) {
        if (!mStickChangedList.contains(stickyPosition)) {
            mStickChangedList.add(stickyPosition);
        }
    }

    @Override
    public void onBindStickyHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position);
    }
}
