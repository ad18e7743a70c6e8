/*
 * Supplies gift cells to an AdapterView from a list of GiftViewModel and tracks one selected
 * position. getView builds a cell for each gift type through makeView: type 0 gets a
 * CountDownGiftView and every other type a NormalGiftView. The cell for position 0 is cached and
 * reused when no convertView arrives. The selected cell gets a highlight drawable if its model is
 * selectable; otherwise the selection is reset to -1. onDestroy empties the list and releases the
 * cached position-0 cell. As in the controller, each method forwards to $ipChange when it holds an
 * IpChange.
 */
package com.taobao.taolive.room.gift.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.gift.view.CountDownGiftView;
import com.taobao.taolive.room.gift.view.GiftView;
import com.taobao.taolive.room.gift.view.NormalGiftView;
import com.taobao.taolive.room.gift.viewmodel.CustomGiftInfoModel;
import com.taobao.taolive.room.gift.viewmodel.GiftViewModel;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {
    public static transient volatile IpChange $ipChange;
    private Context mContext;
    /**
     * setDataSource replaces this reference without copying it, so the clear in onDestroy also
     * empties the list the caller passed in.
     */
    private List<GiftViewModel> mDataSource = new ArrayList();
    /**
     * This is the only cell this adapter keeps and the only one it destroys.
     */
    private GiftView mGiftViewPosition0;
    /**
     * -1 means no selection. getSelectedModel treats any out-of-range value the same way.
     */
    private int mSelectedPosition = -1;

    public GiftListAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataSource(List<GiftViewModel> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The adapter does not call notifyDataSetChanged here, so the view refreshes only when
            // the caller notifies it.
            this.mDataSource = list;
        } else {
            ipChange.ipc$dispatch("setDataSource.(Ljava/util/List;)V", new Object[]{this, list});
        }
    }

    public void setSelectedPosition(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // No bounds check is made here. Reads validate the index, and getView clears the
            // selection if the chosen item is not selectable.
            this.mSelectedPosition = i;
        } else {
            ipChange.ipc$dispatch("setSelectedPosition.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public boolean isSelectable(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike getModelByPosition, this has no range check, so a bad index throws
            // IndexOutOfBoundsException.
            return this.mDataSource.get(i).customGiftInfoModel.selectable;
        }
        return ((Boolean) ipChange.ipc$dispatch("isSelectable.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
    }

    public GiftViewModel getModelByPosition(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An out-of-range index returns null instead of throwing; for example, i = 3 with 3
            // items gives null.
            if (i < 0 || i >= this.mDataSource.size()) {
                return null;
            }
            return this.mDataSource.get(i);
        }
        return (GiftViewModel) ipChange.ipc$dispatch("getModelByPosition.(I)Lcom/taobao/taolive/room/gift/viewmodel/GiftViewModel;", new Object[]{this, new Integer(i)});
    }

    public CustomGiftInfoModel getCustomModelByPosition(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // There is no range check, so a bad index throws, as in isSelectable.
            return this.mDataSource.get(i).customGiftInfoModel;
        }
        return (CustomGiftInfoModel) ipChange.ipc$dispatch("getCustomModelByPosition.(I)Lcom/taobao/taolive/room/gift/viewmodel/CustomGiftInfoModel;", new Object[]{this, new Integer(i)});
    }

    public GiftViewModel getSelectedModel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i = this.mSelectedPosition;
            // For example, a selection of -1, or of 5 with 5 items, returns null.
            if (i < 0 || i >= this.mDataSource.size()) {
                return null;
            }
            return this.mDataSource.get(this.mSelectedPosition);
        }
        return (GiftViewModel) ipChange.ipc$dispatch("getSelectedModel.()Lcom/taobao/taolive/room/gift/viewmodel/GiftViewModel;", new Object[]{this});
    }

    @Override // android.widget.Adapter
    public int getCount() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mDataSource.size() : ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        IpChange ipChange = $ipChange;
        // Item and id carry no data locally, so callers read models through getModelByPosition.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : ipChange.ipc$dispatch("getItem.(I)Ljava/lang/Object;", new Object[]{this, new Integer(i)});
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? 0L : ((Number) ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(i)})).longValue();
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            GiftViewModel giftViewModel = this.mDataSource.get(i);
            if (view == null) {
                // Position 0 builds its cell once and then reuses the cached instance whenever no
                // convertView is supplied.
                if (i == 0) {
                    if (this.mGiftViewPosition0 == null) {
                        this.mGiftViewPosition0 = makeView(giftViewModel.getGiftType());
                    }
                    view2 = this.mGiftViewPosition0;
                } else {
                    view2 = makeView(giftViewModel.getGiftType());
                }
                view = view2;
            }
            // A plain View stands in only if no GiftView is available, and it receives no data.
            // Otherwise data is filled only when the parent's child count equals the position, as
            // while the cell is appended as the next child; for example, position 2 fills when the
            // parent holds 2 children.
            if (view == null) {
                view = new View(this.mContext);
            } else if (viewGroup.getChildCount() == i) {
                ((GiftView) view).fillData(giftViewModel);
            }
            if (i == this.mSelectedPosition) {
                // A selected cell whose model is not selectable is painted plain, and the
                // selection is cleared so getSelectedModel returns null afterwards.
                if (giftViewModel.customGiftInfoModel.selectable) {
                    view.setBackgroundResource(R.drawable.ru);
                } else {
                    // -1 as an ARGB int is opaque white, the same background unselected cells get.
                    view.setBackgroundColor(-1);
                    this.mSelectedPosition = -1;
                }
            } else {
                view.setBackgroundColor(-1);
            }
            return view;
        }
        return (View) ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(i), view, viewGroup});
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        IpChange ipChange = $ipChange;
        // getItemViewType returns getGiftType unchanged, so gift types must be 0 or 1 to stay
        // within this count.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? 2 : ((Number) ipChange.ipc$dispatch("getViewTypeCount.()I", new Object[]{this})).intValue();
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getItemViewType(int i) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mDataSource.get(i).getGiftType() : ((Number) ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(i)})).intValue();
    }

    private GiftView makeView(int i) {
        IpChange ipChange = $ipChange;
        // Type 0 gives a CountDownGiftView; type 1 and every other type give a NormalGiftView.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? i != 0 ? i != 1 ? new NormalGiftView(this.mContext) : new NormalGiftView(this.mContext) : new CountDownGiftView(this.mContext) : (GiftView) ipChange.ipc$dispatch("makeView.(I)Lcom/taobao/taolive/room/gift/view/GiftView;", new Object[]{this, new Integer(i)});
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List<GiftViewModel> list = this.mDataSource;
            if (list != null) {
                // Clearing and then notifying empties any attached view. Only the cached
                // position-0 cell is destroyed after this, so other cells get no onDestroy here.
                list.clear();
                notifyDataSetChanged();
            }
            GiftView giftView = this.mGiftViewPosition0;
            if (giftView != null) {
                giftView.onDestroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    // Instant-reload hook: no superclass method is dispatched, so every lookup fails.
    public static Object ipc$super(GiftListAdapter giftListAdapter, String methodName, Object... args) {
        try {
            // The message carries the requested name and its hashCode. A null name instead throws
            // a NullPointerException at the first hashCode call, and the catch rethrows that too.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/gift/adapter/GiftListAdapter"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // The generic cast lets any Throwable escape without a throws clause. The declared
        // RuntimeException is never returned; it exists only so callers can write throw
        // rethrow$(th).
        throw (T) th;
    }
}
