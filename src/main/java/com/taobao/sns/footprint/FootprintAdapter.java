/*
 * Feeds a RecyclerView from one list of footprint items. Each item's type field picks the holder
 * that renders it: 257 for dates, 258 for goods, 256 for placeholders and 259 for a footer. The
 * footer is an ordinary item of type 259 appended to the end of mItemList. mHasFooterSet records
 * whether that item should be there, and setData, setFooterView and clearFooterView keep the list
 * and the flag in step. Each method first checks the static $ipChange hook and, when it is set,
 * hands its name, signature and arguments to that hook instead of running its own body.
 */
package com.taobao.sns.footprint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.ISApplication;

import java.util.ArrayList;
import java.util.List;

public class FootprintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When non-null, every method below forwards to ipc$dispatch and returns that result, skipping
     * its own logic.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Backs all counts, view types and binding; while a footer is set it holds one extra synthetic
     * item of type 259 at its end.
     */
    private List<FootprintDataModel.FootprintItem> mItemList = new ArrayList<>();
    /**
     * True while a footer item is wanted; it survives setData, which is how the footer gets
     * appended again after the list is replaced.
     */
    private boolean mHasFooterSet = false;
    /**
     * Inflated once with no parent and handed to every footer holder created for type 259.
     */
    private View mFooterView;

    public FootprintAdapter(List<FootprintDataModel.FootprintItem> fpIds) {
        // A null or empty argument leaves the adapter empty; the elements are copied into
        // mItemList, so the passed list itself is not kept.
        if (fpIds != null && !fpIds.isEmpty()) {
            mItemList.addAll(fpIds);
        }
        mFooterView = LayoutInflater.from(ISApplication.context).inflate(R.layout.pu, null);
    }

    public void setData(List<FootprintDataModel.FootprintItem> fpIds) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Ljava/util/List;)V", new Object[]{this, fpIds});
            return;
        }
        // Null input is ignored and keeps the current items, while an empty list clears them.
        if (fpIds != null) {
            mItemList.clear();
            mItemList.addAll(fpIds);
            // Replacing the list drops any footer item, so the footer is either cleared (empty
            // result, or first page with more to load) or re-appended while the flag is still set.
            // For example, 20 items on a later page with the flag set leave 21 entries, the last
            // of type 259.
            if (mItemList.isEmpty() || (FootprintDataModel.getInstance().isFirstPage() && FootprintDataModel.getInstance().isHasMore())) {
                clearFooterView();
            } else if (mHasFooterSet) {
                addFooterItem();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        } else if (viewType == 257) {
            View view = LayoutInflater.from(ISApplication.context).inflate(R.layout.ps, null, false);
            viewHolder = new FootprintDateViewHolder(view);
        } else if (viewType == 258) {
            View view = LayoutInflater.from(ISApplication.context).inflate(R.layout.pv, null, false);
            viewHolder = new FootprintGoodsViewHolder(view);
        } else if (viewType == 259) {
            viewHolder = new FootprintFooterViewHolder(mFooterView);
        } else if (viewType == 256) {
            View view = LayoutInflater.from(ISApplication.context).inflate(R.layout.px, null, false);
            viewHolder = new FootprintItemPlaceHolderViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
        } else if (position < mItemList.size()) {
            FootprintDataModel.FootprintItem item = mItemList.get(position);
            // The holder is cast by its own view type, so the item at this position must carry the
            // same type code, which getItemViewType guarantees by returning that field.
            if (holder.getItemViewType() == 257) {
                ((FootprintDateViewHolder) holder).render(item);
            } else if (holder.getItemViewType() == 258) {
                ((FootprintGoodsViewHolder) holder).render(item);
            } else if (holder.getItemViewType() == 259) {
                ((FootprintFooterViewHolder) holder).render(item);
            } else if (holder.getItemViewType() == 256) {
                ((FootprintItemPlaceHolderViewHolder) holder).render(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        } else if (mItemList == null || mItemList.isEmpty()) {
            return 0;
        } else {
            return mItemList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(position)})).intValue();
        } else if (mItemList != null && position < mItemList.size()) {
            return mItemList.get(position).type;
        } else {
            return 256;
        }
    }

    public List<FootprintDataModel.FootprintItem> getItems() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getItems.()Ljava/util/List;", new Object[]{this});
        }
        // Returns the live backing list, so a caller's changes alter what the adapter shows.
        return mItemList;
    }

    public void setFooterView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFooterView.()V", new Object[]{this});
        } else if (!mHasFooterSet) {
            mHasFooterSet = true;
            addFooterItem();
        }
    }

    public void clearFooterView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearFooterView.()V", new Object[]{this});
        } else if (mHasFooterSet) {
            mHasFooterSet = false;
            removeFooterItem();
        }
    }

    private void addFooterItem() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addFooterItem.()V", new Object[]{this});
            return;
        }
        FootprintDataModel.FootprintItem item = new FootprintDataModel.FootprintItem();
        item.type = 259;
        mItemList.add(item);
    }

    private void removeFooterItem() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeFooterItem.()V", new Object[]{this});
        } else if (mItemList != null && !mItemList.isEmpty() && mItemList.get(mItemList.size() - 1).type == 259) {
            mItemList.remove(mItemList.size() - 1);
        }
    }

    public static Object ipc$super(FootprintAdapter adapter, String name, Object... args) {
        try {
            // Always ends in an InstantReloadException naming the requested method and its hash,
            // rethrown unchecked through rethrow$.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/sns/footprint/FootprintAdapter"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable propagates unchanged, neither
        // wrapped nor declared.
        throw (T) thrown;
    }
}
