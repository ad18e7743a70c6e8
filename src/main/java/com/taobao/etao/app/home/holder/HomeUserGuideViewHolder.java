/*
 * Binds two images from one item, each with its own click target that routes to the matching link.
 */
package com.taobao.etao.app.home.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeUserGuideItem;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeUserGuideViewHolder implements HomeBaseViewHolder<HomeUserGuideItem> {

    private EtaoDraweeView mImg1;
    private EtaoDraweeView mImg2;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_lottery_checkin, parent, false);

        mImg1 = (EtaoDraweeView) view.findViewById(R.id.img_1);
        mImg2 = (EtaoDraweeView) view.findViewById(R.id.img_2);

        return view;
    }

    @Override
    public void onBindViewHolder(int position, final HomeUserGuideItem item) {
        // An empty image address leaves whatever image the view already shows; it is not cleared.
        if (!TextUtils.isEmpty(item.mImg1)) {
            mImg1.setAnyImageUrl(item.mImg1);
        }
        // A new listener is attached on every bind and captures this item, so a tap always uses
        // the most recently bound item; an empty link makes the tap do nothing.
        mImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(item.mSrc1)) {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(item.mSrc1);
                }
            }
        });

        if (!TextUtils.isEmpty(item.mImg2)) {
            mImg2.setAnyImageUrl(item.mImg2);
        }
        // Same pattern as the first image, using the second image and link.
        mImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(item.mSrc2)) {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(item.mSrc2);
                }
            }
        });
    }
}
