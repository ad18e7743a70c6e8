/*
 * Binds sales-activity entries into RecyclerView cells, one cell per entry copied in at
 * construction. Each cell shows title, source price and rebate price, loads its image only when a
 * URL is present, and tags its top view with the entry's link. The shared onClick opens that link
 * through the page router and skips empty ones.
 */
package com.taobao.etao.app.home.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.holder.HomeSalesActivityChildHolder;
import com.taobao.etao.app.home.item.HomeSalesActivityItem;

import java.util.ArrayList;

public class HomeSalesActivityChildAdapter extends RecyclerView.Adapter<HomeSalesActivityChildHolder> implements View.OnClickListener {

    private ArrayList<HomeSalesActivityItem.SalesActivityItem> mChildData = new ArrayList<>();
    
    public HomeSalesActivityChildAdapter(ArrayList<HomeSalesActivityItem.SalesActivityItem> childData) {
        // Entries are added to this adapter's own list, so later adds or removes on the caller's
        // list do not change the item count.
        mChildData.addAll(childData);
    }

    @Override
    public HomeSalesActivityChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.os, parent, false);
        return new HomeSalesActivityChildHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeSalesActivityChildHolder holder, int position) {
        if (position < mChildData.size()) {
            HomeSalesActivityItem.SalesActivityItem item = mChildData.get(position);
            holder.mTitle.setText(item.mTitle);
            holder.mSubTitle.setText(item.mSourcePrice);
            holder.mRebateButton.setText(item.mRebatePrice);
            String url = item.mImg;
            // A recycled holder whose entry has no image URL keeps the image it last showed, since
            // nothing clears it here.
            if (!TextUtils.isEmpty(url)) {
                holder.mImg.setImageURI(Uri.parse(url));
            }
            holder.mTopView.setTag(item.mSrc);
            holder.mTopView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return mChildData.size();
    }

    @Override
    public void onClick(View view) {
        final String url = (String) view.getTag();
        // Entries without a link still get this listener, so this check is what makes their taps
        // do nothing.
        if (!TextUtils.isEmpty(url)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
        }
    }
}
