/*
 * Backs a ListView of forward targets grouped under section titles. The rows are one untyped list
 * that changeData replaces whole. The row type comes from the class of the item at each position.
 * Title rows get type 0, cannot be clicked and use the title layout. Any other row gets type 1 and
 * the item layout. Views are recycled with a ForwardingViewHolder stored in the view tag. getView
 * lets the item bind itself and then applies the multi-choose mark.
 */
package com.taobao.message.chat.component.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the forward page. Items are MsgCenterForwardingTitleDataObject (section titles)
 * and MsgCenterForwardingDataObject (targets); each binds itself to a ForwardingViewHolder. In
 * multi-choose mode a target row also shows whether it is selected.
 */
public class ForwardingListAdapter extends BaseAdapter {

    /**
     * ListView requires these values to stay below getViewTypeCount.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private final int viewTypeCount;
    private List<Object> data = new ArrayList<>();
    private boolean multiChooseMode;

    /**
     * @param viewTypeCount how many row types the list shows (2: titles and targets).
     */
    public ForwardingListAdapter(Context context, int viewTypeCount) {
        this.context = context;
        // Kept at least 2 because getItemViewType returns 0 or 1; passing 0 or 1 still gives 2.
        this.viewTypeCount = Math.max(2, viewTypeCount);
    }

    /** Replaces the rows with the given list (null clears them) and redraws. */
    @SuppressWarnings("unchecked")
    public void changeData(List list) {
        // The caller's list is kept, not copied; an unchecked cast lets any raw List through.
        data = list == null ? new ArrayList<>() : (List<Object>) list;
        notifyDataSetChanged();
    }

    /** The rows shown now; the list given to changeData, not a copy. */
    public List<Object> getData() {
        return data;
    }

    /** Shows (true) or hides the selection marks of target rows and redraws. */
    public void enterMultiChooseMode(boolean multiChoose) {
        multiChooseMode = multiChoose;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changeData.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a title, null included, counts as a target row.
        return getItem(position) instanceof MsgCenterForwardingTitleDataObject ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Titles do not respond to clicks.
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        boolean title = getItemViewType(position) == TYPE_TITLE;
        ForwardingViewHolder holder;
        // A recycled view without a holder tag is not reused; a fresh row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof ForwardingViewHolder)) {
            holder = new ForwardingViewHolder();
            // Title holders fill only displayTitleName, so their selectMark stays null.
            if (title) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mc_forwarding_list_title, parent, false);
                holder.displayTitleName = (TextView) convertView.findViewById(R.id.mc_forward_title);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.mc_forwarding_list_item, parent, false);
                holder.userLogo = (TUrlImageView) convertView.findViewById(R.id.mc_forward_head);
                holder.name = (TextView) convertView.findViewById(R.id.mc_forward_name);
                holder.friendName = (TextView) convertView.findViewById(R.id.mc_forward_friend_name);
                holder.selectMark = (ImageView) convertView.findViewById(R.id.mc_forward_select);
            }
            convertView.setTag(holder);
        } else {
            holder = (ForwardingViewHolder) convertView.getTag();
        }
        if (item instanceof MsgCenterForwardingTitleDataObject) {
            ((MsgCenterForwardingTitleDataObject) item).bindView(holder);
        } else if (item instanceof MsgCenterForwardingDataObject) {
            MsgCenterForwardingDataObject target = (MsgCenterForwardingDataObject) item;
            target.bindView(holder);
            // Title holders have no selectMark, so this step is skipped for them.
            if (holder.selectMark != null) {
                holder.selectMark.setVisibility(multiChooseMode ? View.VISIBLE : View.GONE);
                // The selected state is set even while the mark is hidden, so it is already
                // correct when multi-choose mode turns on.
                holder.selectMark.setSelected(target.isSelected());
            }
        }
        return convertView;
    }
}
