package com.taobao.etao.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.app.R;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.common.holder.CommonDefaultViewHolder;
import com.taobao.etao.common.holder.CommonRecyclerViewHolder;
import com.taobao.etao.common.item.CommonFootItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the lists built from CommonItemInfo rows. Each row is drawn by the holder its kind
 * names (unknown kinds get an empty placeholder). With the footer on, one more row at the end
 * shows "loading" or, once setFinish(true), the finished state. The data calls only change the
 * list; the caller sends the RecyclerView notifications.
 */
public class CommonRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<CommonItemInfo> mCommonItemInfos = new ArrayList<>();
    /** The row being bound, for subclasses that lay it out after super.onBindViewHolder. */
    public CommonItemInfo mItemInfo;
    private boolean mEnableFooter;
    protected boolean isFinish;
    private CommonItemInfo mFootInfo;

    public List<CommonItemInfo> getCommonItemInfos() {
        return mCommonItemInfos;
    }

    public void setEnableFooter(boolean enableFooter) {
        mEnableFooter = enableFooter;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /** Sets whether the last page has been loaded (the footer then shows the finished state). */
    public void notifyFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    /** The first page replaces the rows, a later page is appended. */
    public void notifyResult(boolean isFirstPage, List<CommonItemInfo> infos) {
        if (isFirstPage) {
            mCommonItemInfos.clear();
        }
        if (infos != null) {
            for (CommonItemInfo info : infos) {
                if (info != null) {
                    mCommonItemInfos.add(info);
                }
            }
        }
    }

    /** Puts the rows in at position pos (at the end when pos is past it). */
    public void notifyInsertResult(int pos, List<CommonItemInfo> infos) {
        if (infos == null) {
            return;
        }
        int index = Math.max(0, Math.min(pos, mCommonItemInfos.size()));
        mCommonItemInfos.addAll(index, infos);
    }

    private CommonItemInfo getFootInfo() {
        if (mFootInfo == null) {
            mFootInfo = CommonItemInfo.createCommonItem("footer", null);
        }
        return mFootInfo;
    }

    private boolean isFooter(int position) {
        return mEnableFooter && position == mCommonItemInfos.size();
    }

    private CommonItemInfo getInfo(int position) {
        if (isFooter(position)) {
            return getFootInfo();
        }
        return position >= 0 && position < mCommonItemInfos.size() ? mCommonItemInfos.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mCommonItemInfos.size() + (mEnableFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        CommonItemInfo info = getInfo(position);
        return info == null ? 0 : info.viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CommonBaseViewHolder holder = CommonItemInfo.createHomeItemViewHolder(viewType);
        if (holder != null) {
            View view = holder.createView(inflater, parent);
            return new CommonRecyclerViewHolder(view, holder);
        }
        View view = inflater.inflate(R.layout.common_default_view_holder, parent, false);
        return new CommonDefaultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        mItemInfo = getInfo(position);
        if (!(viewHolder instanceof CommonRecyclerViewHolder) || mItemInfo == null || mItemInfo.commonBaseItem == null) {
            return;
        }
        mItemInfo.commonBaseItem.notifyUpdate(position, this, mItemInfo);
        ((CommonRecyclerViewHolder) viewHolder).mBaseViewHolder.onBindViewHolder(position, mItemInfo.commonBaseItem);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
