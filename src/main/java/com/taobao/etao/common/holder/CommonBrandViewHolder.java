/*
 * Builds and fills a brand card for a list. createView inflates the layout and caches its child
 * views in fields, and onBindViewHolder then writes a CommonBrandItem into them, so createView
 * must run before any bind. The item's src string is stored as the root view's tag. A click on the
 * card reads that tag back and passes it to the page router. The holder is its own click listener,
 * and the tag is the only per-item state it keeps between bind and click.
 */
package com.taobao.etao.common.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonBrandItem;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CommonBrandViewHolder implements CommonBaseViewHolder<CommonBrandItem>, View.OnClickListener {
    private EtaoDraweeView mImg;
    private EtaoDraweeView mLogo;
    private TextView mTitle;
    private TextView mBenefit;
    private TextView mDesc;
    private LinearLayout mButtonContainer;
    private TextView mButton;

    private View mTopView;

    public CommonBrandViewHolder() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        mTopView = inflater.inflate(R.layout.common_brand_layout, container, false);
        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.common_brand_img);
        mLogo = (EtaoDraweeView) mTopView.findViewById(R.id.common_brand_logo_img);
        mTitle = (TextView) mTopView.findViewById(R.id.common_brand_title);
        mBenefit = (TextView) mTopView.findViewById(R.id.common_brand_benefit);
        mDesc = (TextView) mTopView.findViewById(R.id.common_brand_desc);

        mButtonContainer = (LinearLayout) mTopView.findViewById(R.id.common_goods_button_container);
        mButton = (TextView) mTopView.findViewById(R.id.common_brand_button);

        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, CommonBrandItem data) {

        // The tag is the only link between the bound item and onClick, and each rebind overwrites
        // it with the new item's src.
        mTopView.setTag(data.src);
        mTopView.setOnClickListener(this);

        mImg.setAnyImageUrl(data.img);
        mLogo.setAnyImageUrl(data.brandImg);

        mTitle.setText(data.title);
        mBenefit.setText(data.benefit);
        mDesc.setText(data.desc);
        // A null or empty button text hides the whole container with GONE, so it takes no layout
        // space instead of showing an empty button.
        if (!TextUtils.isEmpty(data.buttonText)) {
            mButtonContainer.setVisibility(View.VISIBLE);
            mButton.setText(data.buttonText);
        } else {
            mButtonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast relies on onBindViewHolder having stored a String as the tag.
        String tag = (String) v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(tag);
    }
}
