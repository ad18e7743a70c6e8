/*
 * Binds one conversation entry of the list into a recycled view holder. It takes one view type
 * from the list's helper on first use and keeps it, and inflates the row layout. It fills the
 * holder from the item's data-map keys under "view.", choosing between unread dot, count or
 * nothing, and marks pinned rows. Rows come only from holders, so the component has no view of its
 * own.
 */
package com.taobao.message.chat.component.category.view.conversation;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;

/**
 * A conversation row of the message-center list: avatar, title, last message, its time and the
 * unread count (a number, or a dot for tip type 1). Taps reach the list, which opens the row's
 * action url.
 */
@ExportComponent(name = ComponentConversationItem.NAME, register = true, preload = true)
public class ComponentConversationItem extends AbsComponent<Object> implements IComponentizedListItem<ItemViewObject, Object> {

    public static final String NAME = "component.message.category.conversation";

    /**
     * A value of -1 means no type has been allocated yet. The first getItemViewType call allocates
     * one, and every later call returns it, so all rows of this component share one view type.
     */
    private int mType = -1;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public int getItemViewType(ItemViewObject item, @NonNull ItemViewTypeHelper helper) {
        if (mType < 0) {
            mType = helper.allocateItemType();
        }
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mc_conversation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final ItemViewObject item, int position) {
        ConversationViewHolder holder = (ConversationViewHolder) viewHolder;
        holder.mTitleView.setText(ObjectUtil.toString(item.data.get("view.title"), ""));
        holder.mContentView.setText(ObjectUtil.toString(item.data.get("view.content"), ""));
        long time = ObjectUtil.toLong(item.data.get("view.time"));
        // A time of zero or less leaves the date empty. Any other time shows as a span relative to
        // now, with minute resolution.
        holder.mDateView.setText(time > 0 ? DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS) : "");
        String head = ObjectUtil.toString(item.data.get("view.headIcon"), null);
        // An empty head value clears the image instead of loading an empty url.
        holder.mIconView.setImageUrl(TextUtils.isEmpty(head) ? null : head);
        int tipType = ObjectUtil.toInt(item.data.get("view.tipType"));
        long tipNumber = ObjectUtil.toLong(item.data.get("view.tipNumber"));
        // Unread badge: tip type 1 with a positive count shows only the dot. Any other type with a
        // positive count shows the number, capped so that 150 reads "99+". A count of zero or less
        // hides both.
        if (tipNumber > 0 && tipType == 1) {
            holder.mNewIconView.setVisibility(View.VISIBLE);
            holder.mNewCountView.setVisibility(View.GONE);
        } else if (tipNumber > 0) {
            holder.mNewIconView.setVisibility(View.GONE);
            holder.mNewCountView.setVisibility(View.VISIBLE);
            holder.mNewCountView.setText(tipNumber > 99 ? "99+" : String.valueOf(tipNumber));
        } else {
            holder.mNewIconView.setVisibility(View.GONE);
            holder.mNewCountView.setVisibility(View.GONE);
        }
        // Only a ConversationViewObject carries a pinned flag, so plain items are never shown
        // pinned.
        boolean pinned = item instanceof ConversationViewObject && ((ConversationViewObject) item).isPinned;
        holder.mViewPinned.setVisibility(pinned ? View.VISIBLE : View.GONE);
        // the list reads the row's item from this tag when the row is tapped or long-pressed
        holder.mView.setTag(R.id.au8, item);
    }

    @Nullable
    @Override
    public View getUIView() {
        return null;
    }
}
