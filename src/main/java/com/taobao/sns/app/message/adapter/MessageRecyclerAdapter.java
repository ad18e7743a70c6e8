/*
 * Shows a paged list of MessageBean rows followed by one footer row in a RecyclerView. setResult
 * replaces or appends rows from a MsgDiscountDataHandle.Result and records whether more pages
 * remain. getItemViewType picks a holder type per row, onCreateViewHolder wraps the holder
 * MsgViewHolderPresenter builds for that type in a CommMsgRecyclerViewHolder, and onBindViewHolder
 * either sets the footer state or hands the row's bean to the wrapped holder.
 */
package com.taobao.sns.app.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.sns.app.message.dao.MsgDiscountDataHandle;
import com.taobao.sns.app.message.holder.CommMsgRecyclerViewHolder;
import com.taobao.sns.app.message.holder.FootViewHolder;
import com.taobao.sns.app.message.holder.MsgViewHolderImpl;
import com.taobao.sns.app.message.item.MessageBean;
import com.taobao.sns.app.message.view.MsgViewHolderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息 RecyclerAdapter
 */

public class MessageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MessageBean> mItemList = new ArrayList<>();
    private boolean isFinish;

    /**
     * isFirst clears existing rows so a first page replaces the list, while later pages append;
     * the footer's finished state is the inverse of hasMore.
     */
    public void setResult(boolean isFirst, MsgDiscountDataHandle.Result data) {
        isFinish = !data.hasMore;
        if (isFirst) {
            mItemList.clear();
        }
        mItemList.addAll(data.mItemList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        MsgViewHolderImpl baseViewHolder = MsgViewHolderPresenter.createRecyclerViewHolder(i);
        View view = baseViewHolder.createView(layoutInflater, viewGroup);
        return new CommMsgRecyclerViewHolder(view, baseViewHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CommMsgRecyclerViewHolder) {
            CommMsgRecyclerViewHolder viewHolderImpl = (CommMsgRecyclerViewHolder) viewHolder;
            // The footer holder reads only isFinish and never a bean.
            if (viewHolderImpl.mBaseViewHolder instanceof FootViewHolder) {
                FootViewHolder footViewHolder = (FootViewHolder) viewHolderImpl.mBaseViewHolder;
                if (isFinish) {
                    footViewHolder.mFooterView.notifyLoadFinish();
                } else {
                    footViewHolder.mFooterView.onLoading();
                }
                return;
            }
            // Positions past the data rows stop here, so mItemList.get is never reached for them.
            if (mItemList == null || mItemList.size() <= position) {
                return;
            }
            MessageBean info = mItemList.get(position);
            viewHolderImpl.mBaseViewHolder.onBindViewHolder(position, info);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: 5 messages give a count of 6.
        return mItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype;
        // With 5 messages, position 5 equals getItemCount() - 1 and gets type 3; positions 0 to 4
        // take their type from each bean's msgType.
        if (position == getItemCount() - 1) {
            // last item is foot view
            viewtype = 3;
        } else {
            MessageBean info = mItemList.get(position);
            viewtype = MsgViewHolderPresenter.findViewType(info.msgType);
        }
        return viewtype;
    }
}
