/*
 * Shows the sale navigation block. createView inflates it and sets up, once, a horizontal
 * RecyclerView with its adapter and item decoration. Each bind pushes the item's images,
 * description, jump URL and countdown into the views and hands the sale list to the adapter. The
 * whole block is hidden when that list is empty, though its views are still filled. The holder
 * itself is the click listener for the description text.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.adapter.HomeSaleNavItemDecoration;
import com.taobao.etao.app.home.adapter.HomeSaleNavRecyclerViewAdapter;
import com.taobao.etao.app.home.item.HomeSaleNavItem;
import com.taobao.etao.app.home.view.HomeSaleNavCountDownView;
import com.taobao.etao.app.home.view.HomeSalePullView;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.EtaoDraweeView;

public class HomeSaleNavViewholder implements HomeBaseViewHolder<HomeSaleNavItem>, View.OnClickListener {

    private View mTopView;
    private EtaoDraweeView mNavLogo;
    private EtaoDraweeView mTimeLogo;
    private HomeSaleNavCountDownView mCountDownView;
    private TextView mDesc;
    private EtaoDraweeView mDescImg;
    private HomeSalePullView mSalePullView;

    private RecyclerView mRecyclerView;
    private HomeSaleNavRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {

        View topView = inflater.inflate(R.layout.home_sale_nav_layout, viewGroup, false);
        mTopView = topView;
        mNavLogo = (EtaoDraweeView) topView.findViewById(R.id.home_sale_nav_logo);
        mTimeLogo = (EtaoDraweeView) topView.findViewById(R.id.home_sale_nav_time_logo);
        mCountDownView = (HomeSaleNavCountDownView) topView.findViewById(R.id.home_sale_nav_count_view);
        mDesc = (TextView) topView.findViewById(R.id.home_sale_nav_desc);
        mDescImg = (EtaoDraweeView) topView.findViewById(R.id.home_sale_nav_desc_img);
        mSalePullView = (HomeSalePullView) topView.findViewById(R.id.home_sale_nav_pullview);


        mRecyclerView = (RecyclerView) topView.findViewById(R.id.home_sale_nav_recyclerview);
        mRecyclerView.addItemDecoration(new HomeSaleNavItemDecoration());
        mAdapter = new HomeSaleNavRecyclerViewAdapter();
        mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        return topView;
    }

    @Override
    public void onBindViewHolder(int position, HomeSaleNavItem item) {
        // saleNavItems is read with size(), so it must not be null. An empty list collapses the
        // block with GONE, and a non-empty one restores it on reuse.
        if (item.saleNavItems.size() == 0) {
            mTopView.setVisibility(View.GONE);
        } else {
            mTopView.setVisibility(View.VISIBLE);
        }
        // The description view carries its target URL as a tag, which onClick reads back; the pull
        // view is given the same URL.
        mDesc.setTag(item.src);
        mDesc.setOnClickListener(this);
        mNavLogo.setAnyImageURI(Uri.parse(item.img));
        mTimeLogo.setAnyImageURI(Uri.parse(item.curActivityUrl));
        mDesc.setText(item.desc);
        mDescImg.setAnyImageURI(Uri.parse(item.descImg));
        mSalePullView.setJumpUrl(item.src);
        mCountDownView.notifyData(item);

        // The adapter receives the new list and is then told the whole set changed, so every nav
        // cell rebinds.
        mAdapter.notifyResult(item.saleNavItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Reads the URL back from the clicked view's tag, so any view given this listener must
        // carry a String tag.
        String url = (String) v.getTag();
        PageRouter.getInstance().gotoPage(url);
    }
}
