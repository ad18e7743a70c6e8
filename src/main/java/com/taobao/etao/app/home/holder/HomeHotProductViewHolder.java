/*
 * Shows a header image above a group of hot products. createView inflates the layout and caches
 * the header image and the product container. Each bind then sets the header URL and rebuilds one
 * HotProductView per product, up to a cap.
 */
package com.taobao.etao.app.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeHotProductItem;
import com.taobao.etao.app.home.view.HotProductView;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

public class HomeHotProductViewHolder implements HomeBaseViewHolder<HomeHotProductItem> {
    /**
     * top区域
     */
    private View mTopView;

    /**
     *头图
     */
    private EtaoDraweeView mTitleImage;

    /**
     * 热门商品容器
     */
    
    private LinearLayout mHotProductContainer;



    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        mTopView = inflater.inflate(R.layout.oh, parent, false);
        mTitleImage = (EtaoDraweeView) mTopView.findViewById(R.id.adc);
        mHotProductContainer = (LinearLayout) mTopView.findViewById(R.id.aeu);

        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, HomeHotProductItem item) {

        mTitleImage.setAnyImageUrl(item.headerTitleImg);

        List<HomeHotProductItem.Product> products=item.productList;

        // The container is cleared first, because the holder is rebound with new items while it
        // keeps the same container.
        mHotProductContainer.removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            HomeHotProductItem.Product data=products.get(i);

            HotProductView hotProductView=new HotProductView(mTopView.getContext());
            hotProductView.notifyData(data);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Equal weight makes the container share its space evenly among the product views.
            lp.weight = 1;
            mHotProductContainer.addView(hotProductView, lp);
            // The check runs after the add, so indices 0 to 3 are added and at most four products
            // show; a list of six stops after the fourth.
            if (i >= 3) {
                break;
            }
        }

    }
}
