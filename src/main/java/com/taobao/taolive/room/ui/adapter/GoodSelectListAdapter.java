/*
 * Binds a list of selectable goods to RecyclerView rows. Each row shows a price and an image, plus
 * either the item's index text or a foot icon when the index is empty. Every bound row carries its
 * GoodSelectItem as the root view's tag. One click listener is attached to each row's root, so it
 * can find the tapped item through getTag. The holder looks up its child views once, when it is
 * created.
 */
package com.taobao.taolive.room.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.etao.R;
import com.taobao.taolive.room.ui.model.GoodSelectItem;
import com.taobao.taolive.room.ui.view.TLivePriceTextView;
import com.taobao.taolive.room.utils.StringUtil;

import java.util.ArrayList;

public class GoodSelectListAdapter extends RecyclerView.Adapter<GoodSelectListAdapter.GoodListItemHolder> {

    public Context mContext;
    public ArrayList<GoodSelectItem> mGoodList;
    /**
     * One listener instance is shared by all rows and is attached in GoodListItemHolder's
     * constructor.
     */
    public View.OnClickListener onClickListener;

    public GoodSelectListAdapter(Context context, ArrayList<GoodSelectItem> goodList, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mGoodList = goodList;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public GoodListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is passed only so the layout params are resolved.
        return new GoodListItemHolder(LayoutInflater.from(mContext).inflate(R.layout.y0, parent, false), onClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodListItemHolder holder, int position) {
        // If the list is null, the position is out of range or the holder is null, nothing is
        // rebound. A recycled holder then keeps whatever it showed before.
        if (this.mGoodList != null && this.mGoodList.size() > position && holder != null) {
            GoodSelectItem cartGoodItem = mGoodList.get(position);
            if (cartGoodItem != null) {
                holder.mPrice.setPrice(cartGoodItem.price);
                holder.mImage.setImageUrl(cartGoodItem.picture);
                // The tag is how the shared click listener reads back which item the row shows.
                holder.mContentView.setTag(cartGoodItem);
                // Both views get an explicit visibility in each branch because holders are reused.
                // An empty index shows the icon and hides the index, and an index of "3" does the
                // reverse and shows "3".
                if (StringUtil.isEmpty(cartGoodItem.index)) {
                    holder.footIconView.setVisibility(View.VISIBLE);
                    holder.indexView.setVisibility(View.GONE);
                } else {
                    holder.footIconView.setVisibility(View.GONE);
                    holder.indexView.setVisibility(View.VISIBLE);
                    holder.indexView.setText(cartGoodItem.index);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not called for it.
        return this.mGoodList != null ? mGoodList.size() : 0;
    }

    public static class GoodListItemHolder extends RecyclerView.ViewHolder {
        public View mContentView;
        public AliUrlImageView mImage;
        public TLivePriceTextView mPrice;
        public TextView indexView;
        public View footIconView;

        /**
         * The child views are looked up here once, so binding only updates their contents.
         */
        public GoodListItemHolder(View view, View.OnClickListener onClickListener) {
            super(view);
            mImage = (AliUrlImageView) view.findViewById(R.id.bkf);
            mPrice = (TLivePriceTextView) view.findViewById(R.id.bki);
            indexView = (TextView) view.findViewById(R.id.bkl);
            footIconView = view.findViewById(R.id.bk8);
            mContentView = view;
            // The listener goes on the row root, the same view that holds the item tag.
            mContentView.setOnClickListener(onClickListener);
        }
    }
}
