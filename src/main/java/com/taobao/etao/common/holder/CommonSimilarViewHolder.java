/*
 * Shows one similar-product card: image, title, prices, rebate and sales amounts, and a tag for
 * super-rebate items. createView inflates and caches the views. onBindViewHolder fills them from a
 * CommonSimilarItem and stores its src as the root view's tag, which onClick passes to the page
 * router.
 */
package com.taobao.etao.common.holder;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonSimilarItem;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CommonSimilarViewHolder implements View.OnClickListener, CommonBaseViewHolder<CommonSimilarItem> {

    private View mTopView;

    private EtaoDraweeView mImg;
    private TextView mTitle;
    private TextView mSourcePrice;
    private TextView mRebatePrice;
    private TextView mRebateAmount;
    private TextView mSalesAmount;
    private TextView mSuperRebateTag;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        mTopView = layoutInflater.inflate(R.layout.j3, parent, false);
        mImg = mTopView.findViewById(R.id.tj);
        mTitle = mTopView.findViewById(R.id.to);
        mSourcePrice = mTopView.findViewById(R.id.tk);
        // Set once here rather than on each bind because the paint belongs to the view and
        // persists across binds; setFlags replaces any other paint flags.
        mSourcePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mRebatePrice = mTopView.findViewById(R.id.ti);
        mRebateAmount = mTopView.findViewById(R.id.tl);
        mSalesAmount = mTopView.findViewById(R.id.tm);
        mSuperRebateTag = mTopView.findViewById(R.id.tn);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int i, CommonSimilarItem commonSimilarItem) {
        mTitle.setText(commonSimilarItem.mName);
        // An empty image URL clears whatever image the recycled view already showed.
        if (!TextUtils.isEmpty(commonSimilarItem.mImg)) {
            mImg.setAnyImageURI(Uri.parse(commonSimilarItem.mImg));
        } else {
            mImg.setImageURI((Uri) null);
        }
        // GONE removes the tag's space when the item is not a super-rebate one.
        mSuperRebateTag.setVisibility(commonSimilarItem.isSuperRebate ? View.VISIBLE : View.GONE);
        mSourcePrice.setText(commonSimilarItem.mSourcePrice);
        // The rebate price is shown with the character U+FFE5 prefixed.
        mRebatePrice.setText("\uffe5" + commonSimilarItem.mRebatePrice);
        mRebateAmount.setText(commonSimilarItem.mRebateAmount);
        mSalesAmount.setText(commonSimilarItem.mSalesAmount);
        // Each bind resets the tag, so a click always routes to the last bound item's src.
        mTopView.setTag(commonSimilarItem.mSrc);
        mTopView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String url = (String) view.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
    }
}
