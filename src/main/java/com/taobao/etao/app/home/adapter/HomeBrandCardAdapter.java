/*
 * Shows a list of brand cards followed by an optional trailing "more" cell in a RecyclerView.
 * getItemCount adds the extra cell only when setNeedMore has stored a non-empty scheme, and
 * getItemViewType maps every position past the product list to that cell. Each bound cell stores
 * its destination string as the view tag, and the shared onClick reads the tag back and hands it
 * to the page router.
 */
package com.taobao.etao.app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.holder.HomeBrandCardChildViewHolder;
import com.taobao.etao.app.home.holder.HomeMoreViewHolder;
import com.taobao.etao.app.home.item.HomeSuperBrandBlock;

import java.util.ArrayList;
import java.util.List;

public class HomeBrandCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int SUPER_BRAND = 1;
    private static final int MORE = 0;

    private List<HomeSuperBrandBlock.HomeSuperBrandItem> mProductList = new ArrayList<>();
    private String mMoreSrc;
    private Context mContext;

    public HomeBrandCardAdapter(List<HomeSuperBrandBlock.HomeSuperBrandItem> list) {
        mProductList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The context is cached here because binding the more cell reads a string resource from
        // it, so onBindViewHolder relies on this having run first.
        mContext = parent.getContext();
        if (viewType == MORE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.o2, parent, false);
            return new HomeMoreViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.o4, parent, false);
            return new HomeBrandCardChildViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // Positions at or past the current count are ignored rather than bound.
        if (getItemCount() <= position) {
            return;
        }
        // The size check keeps a brand holder at a position past the product list from reading
        // outside it.
        if (holder instanceof HomeBrandCardChildViewHolder && position < mProductList.size()) {
            HomeBrandCardChildViewHolder viewHolder = (HomeBrandCardChildViewHolder) holder;
            HomeSuperBrandBlock.HomeSuperBrandItem item = mProductList.get(position);
            viewHolder.mBrandImg.setAnyImageUrl(item.img);
            viewHolder.mLogo.setAnyImageUrl(item.logo);
            viewHolder.mPromotion.setText(item.maxRebateRate);
            viewHolder.mTopView.setTag(item.src);
            viewHolder.mTopView.setOnClickListener(this);
        } else if (holder instanceof HomeMoreViewHolder) {
            HomeMoreViewHolder viewHolder = (HomeMoreViewHolder) holder;
            viewHolder.mMoreText.setText(mContext.getResources().getString(R.string.wr));
            viewHolder.mTopView.setTag(mMoreSrc);
            viewHolder.mTopView.setOnClickListener(this);
        }
    }

    /**
     * A null or empty scheme hides the more cell, since getItemCount adds it only for non-empty
     * text; nothing is notified here, so the list changes on the next refresh.
     */
    public void setNeedMore(String scheme) {
        mMoreSrc = scheme;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 products and a more scheme set, positions 0 to 2 are brand cards and position 3
        // is the more cell.
        if (position >= mProductList.size()) {
            return MORE;
        }
        return SUPER_BRAND;
    }

    /**
     * Appends rather than replaces and calls no notify method, so the RecyclerView shows the new
     * items only after the caller triggers a refresh.
     */
    public void notifyData(List<HomeSuperBrandBlock.HomeSuperBrandItem> products) {
        mProductList.addAll(products);
    }

    @Override
    public int getItemCount() {
        int more = TextUtils.isEmpty(mMoreSrc) ? 0 : 1;
        return mProductList.size() + more;
    }

    @Override
    public void onClick(View view) {
        // The tag is whatever onBindViewHolder set: the item's src for a brand card, or mMoreSrc
        // for the more cell.
        final String url = (String) view.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
    }
}
