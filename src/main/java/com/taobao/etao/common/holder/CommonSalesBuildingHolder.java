/*
 * Binds a block of up to three images over an optional background, each opening its own link when
 * tapped. createView inflates the layout and caches the background and the three image views.
 * onBindViewHolder fills them from a CommonSalesBuildingItem and stores each image's src as its
 * view tag. onClick routes to whichever tag the tapped image carries.
 */
package com.taobao.etao.common.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonSalesBuildingItem;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CommonSalesBuildingHolder implements View.OnClickListener,
        CommonBaseViewHolder<CommonSalesBuildingItem> {

    private FrameLayout mContainer;
    private EtaoDraweeView mBg;
    private EtaoDraweeView mImg1;
    private EtaoDraweeView mImg2;
    private EtaoDraweeView mImg3;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        mContainer = (FrameLayout) layoutInflater.inflate(R.layout.j0, parent, false);
        mBg = mContainer.findViewById(R.id.ka);
        mImg1 = mContainer.findViewById(R.id.ag1);
        mImg2 = mContainer.findViewById(R.id.ag2);
        mImg3 = mContainer.findViewById(R.id.ag3);
        return mContainer;
    }

    @Override
    public void onBindViewHolder(int i, CommonSalesBuildingItem commonSalesBuildingItem) {
        // When all three images are empty the whole block is hidden and the rest of binding is
        // skipped, so the child views keep their earlier state.
        if (TextUtils.isEmpty(commonSalesBuildingItem.img1)
                && TextUtils.isEmpty(commonSalesBuildingItem.img2)
                && TextUtils.isEmpty(commonSalesBuildingItem.img3)) {
            mContainer.setVisibility(View.GONE);
            return;
        }
        // Made visible again because a reused holder may have hidden it for a previous item.
        mContainer.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(commonSalesBuildingItem.bgImg)) {
            mBg.setAnyImageURI(Uri.parse(commonSalesBuildingItem.bgImg));
            mBg.setVisibility(View.VISIBLE);
        } else {
            mBg.setVisibility(View.GONE);
        }

        // Each filled slot gets its link as tag and this holder as listener; an empty URL leaves
        // the slot INVISIBLE, so the other images keep their positions.
        if (!TextUtils.isEmpty(commonSalesBuildingItem.img1)) {
            mImg1.setAnyImageURI(Uri.parse(commonSalesBuildingItem.img1));
            mImg1.setTag(commonSalesBuildingItem.src1);
            mImg1.setOnClickListener(this);
            mImg1.setVisibility(View.VISIBLE);
        } else {
            mImg1.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(commonSalesBuildingItem.img2)) {
            mImg2.setAnyImageURI(Uri.parse(commonSalesBuildingItem.img2));
            mImg2.setTag(commonSalesBuildingItem.src2);
            mImg2.setOnClickListener(this);
            mImg2.setVisibility(View.VISIBLE);
        } else {
            mImg2.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(commonSalesBuildingItem.img3)) {
            mImg3.setAnyImageURI(Uri.parse(commonSalesBuildingItem.img3));
            mImg3.setTag(commonSalesBuildingItem.src3);
            mImg3.setOnClickListener(this);
            mImg3.setVisibility(View.VISIBLE);
        } else {
            mImg3.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the src string set for the tapped image in onBindViewHolder.
        String url = (String) view.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
    }
}
