/*
 * Binds the header of a rebate page. createView inflates the layout, caches the banner, the logo
 * and two text views, and styles the logo once. onBindViewHolder then copies the item's banner,
 * logo, name and highest rebate into those views. An IpChange in $ipChange takes over each call.
 */
package com.taobao.etao.common.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonRebateHeaderItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CommonRebateHeaderViewHolder implements CommonBaseViewHolder<CommonRebateHeaderItem> {
    public static transient volatile IpChange $ipChange;
    private EtaoDraweeView mBg;
    private EtaoDraweeView mLogo;
    private TextView mMostRebate;
    private TextView mName;

    private View mTopView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        mTopView = inflater.inflate(R.layout.iv, parent, false);
        mBg = (EtaoDraweeView) mTopView.findViewById(R.id.sv);
        mLogo = (EtaoDraweeView) mTopView.findViewById(R.id.sw);
        mName = (TextView) mTopView.findViewById(R.id.sy);
        mMostRebate = (TextView) mTopView.findViewById(R.id.sx);
        // The 30 dp corner radius is converted to pixels for the current screen density, and
        // center-inside scaling shows the logo whole instead of cropping it.
        mLogo.setRoundedCorners(LocalDisplay.dp2px(30.0f));
        mLogo.setCenterInside();
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, CommonRebateHeaderItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/common/item/CommonRebateHeaderItem;)V", new Object[]{this, Integer.valueOf(position), item});
            return;
        }
        this.mBg.setAnyImageUrl(item.banner);
        this.mLogo.setAnyImageUrl(item.logo);
        this.mName.setText(item.name);
        // mostRebate is wrapped in a fixed prefix and a percent sign, so "12" ends in "12%"; when
        // it is empty, the text view is left as it was.
        if (!TextUtils.isEmpty(item.mostRebate)) {
            this.mMostRebate.setText("最高约返" + item.mostRebate + "%");
        }
    }
}
