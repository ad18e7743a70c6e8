/*
 * Specialises the saving-activity holder for a single brand. Inflation, shared view lookup and
 * shared binding stay in HomeSavingBaseViewHolder, and this subclass supplies the two layout ids
 * through getLayoutViewId and getBrandSummaryLayoutViewId. The initView override adds the brand
 * logo and red-packet image views, and onBindViewHolder fills them after the base bind. onClick
 * routes only clicks on the saving container.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeSavingActivityBaseItem;
import com.taobao.etao.app.home.item.HomeSavingActivitySingleBrandItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.EtaoDraweeView;

public class HomeSavingSingleBrandViewHolderType2 extends HomeSavingBaseViewHolder<HomeSavingActivitySingleBrandItem> {

    private View mTopView;

    /**
     * Shows the item's logoUrl after the base class has bound the shared fields.
     */
    private EtaoDraweeView mMiddleBrandImage;
    // 红包图片
    private EtaoDraweeView mHongbaoImg;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The view comes from the base implementation; it is only cached here.
        mTopView = super.createView(inflater, container);

        return this.mTopView;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater) {
        // The base lookups run first, and the two extra views are then found in the same inflated
        // tree.
        super.initView(view, inflater);
        mMiddleBrandImage = (EtaoDraweeView) view.findViewById(R.id.home_saving_singgle_middle_brand_pic);
        mHongbaoImg = (EtaoDraweeView) view.findViewById(R.id.home_saving_singgle_hongbao_img);
    }

    @Override
    public void onBindViewHolder(int position, HomeSavingActivityBaseItem item) {
        super.onBindViewHolder(position, item);

        mMiddleBrandImage.setImageURI(Uri.parse(item.logoUrl));
        mHongbaoImg.setAnyImageURI(Uri.parse("res://com.taobao.prometheus/" + R.drawable.home_sheng_hongbao_img));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view id are ignored. The container's tag is expected to be the
        // target URL string.
        if (id == R.id.home_saving_container) {
            String url = (String) v.getTag();
            PageRouter.getInstance().gotoPage(url);
        }
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.home_views_saving_single_brand;
    }

    @Override
    protected int getBrandSummaryLayoutViewId() {
        return R.layout.home_saving_single_brand_summary;
    }

}
