/*
 * Shows the installment choices of a product option panel: a title, an optional subtitle and a row
 * of selectable item views, one per InstallmentVO. The layout sits behind a ViewStub, and
 * whichever setter runs first inflates it through initView, so callers may use the setters in any
 * order. setInstallmentList rebuilds the holders and the row, while updateInstallmentList rebinds
 * the existing holders by position. Clicks come back through onClick, which reports the new choice
 * to the presenter and keeps at most one item selected.
 */
package com.taobao.tao.sku.view.installment;

import com.taobao.tao.sku.R;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.tao.sku.entity.bean.InstallmentVO;
import com.taobao.tao.sku.presenter.installment.IInstallmentPresenter;
import com.taobao.tao.sku.view.base.BaseSkuView;
import com.taobao.tao.sku.view.installment.widget.InstallmentItemViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one InstallmentItemViewHolder per row item in display order, so onClick and
 * updateInstallmentList can reach every item.
 */
public class InstallmentView extends BaseSkuView<IInstallmentPresenter> implements View.OnClickListener, IInstallmentView {
    public TextView mTitleView;
    public TextView mSubTitleView;
    public LinearLayout mProgressItemContainer;
    public ArrayList<InstallmentItemViewHolder> mInstallmentItemViewList;
    private View mRootView;
    private ViewStub mViewStub;
    private final Context mContext;

    public InstallmentView(Context context, ViewStub viewStub) {
        this.mContext = context;
        this.mViewStub = viewStub;
        this.mInstallmentItemViewList = new ArrayList<>();
    }

    @Override
    public void setInstallmentTitle(String title) {
        // Inflates the stub on first use, so the title view exists before it is styled.
        if (this.mViewStub != null) {
            initView();
        }
        if (!TextUtils.isEmpty(title)) {
            setTipStyle(title);
        }
    }

    /**
     * Keeps the first four characters in the title view's own style and colours and shrinks
     * everything from index 4 to the end; for "ABCDEFG" only "EFG" is restyled. A title of four
     * characters or fewer leaves the title view unchanged.
     */
    private void setTipStyle(String tip) {
        if (TextUtils.isEmpty(tip) || tip.length() <= 4) {
            return;
        }
        SpannableString styledText = new SpannableString(tip);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(2131100993));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(CommonUtils.SIZE_12);
        int length = styledText.length();
        styledText.setSpan(foregroundColorSpan, 4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(absoluteSizeSpan, 4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mTitleView.setText(styledText);
    }

    @Override
    public void setInstallmentSubTitle(String subTitle) {
        if (this.mViewStub != null) {
            initView();
        }
        // An empty subtitle hides the view instead of showing a blank line.
        if (TextUtils.isEmpty(subTitle)) {
            this.mSubTitleView.setVisibility(View.GONE);
        } else {
            this.mSubTitleView.setText(subTitle);
            this.mSubTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setInstallmentList(List<InstallmentVO> installmentVOList) {
        int i = 0;
        if (this.mViewStub != null) {
            initView();
        }
        // Old holders and views are dropped first, so even an empty list leaves the row cleared.
        if (!this.mInstallmentItemViewList.isEmpty()) {
            this.mInstallmentItemViewList.clear();
        }
        if (this.mProgressItemContainer.getChildCount() > 0) {
            this.mProgressItemContainer.removeAllViews();
        }
        if (CheckUtils.isEmpty(installmentVOList)) {
            return;
        }
        int size = installmentVOList.size();
        while (true) {
            int index = i;
            if (index >= size) {
                return;
            }
            InstallmentVO installmentVO = installmentVOList.get(index);
            InstallmentItemViewHolder holder = new InstallmentItemViewHolder(mContext);
            holder.setInstallmentData(installmentVO);
            this.mInstallmentItemViewList.add(holder);
            View installmentItemView = holder.getContentView();
            // Every item reports clicks to this view, and onClick finds the holder through the tag
            // set in setInstallmentData.
            installmentItemView.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only items after the first get a left gap of 12 dp in pixels, so with a density of
            // 3.0 the gap is 36 px and the first item sits flush.
            if (index > 0) {
                params.setMargins((int) (CommonUtils.screen_density * 12.0f), 0, 0, 0);
            }
            this.mProgressItemContainer.addView(installmentItemView, params);
            i = index + 1;
        }
    }

    /**
     * ViewStub.inflate works only once, so clearing mViewStub afterwards makes every later call
     * skip inflation and keep the views already found.
     */
    private void initView() {
        if (this.mViewStub != null) {
            mRootView = this.mViewStub.inflate();
            mTitleView = (TextView) mRootView.findViewById(R.id.g71);
            mSubTitleView = (TextView) mRootView.findViewById(R.id.g70);
            mProgressItemContainer = (LinearLayout) mRootView.findViewById(R.id.fn4);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            mTitleView.setTextColor(mContext.getResources().getColor(2131100986));
        }
        this.mViewStub = null;
    }

    @Override
    public void updateInstallmentList(List<InstallmentVO> installmentVo) {
        if (!CheckUtils.isEmpty(installmentVo) && !CheckUtils.isEmpty(this.mInstallmentItemViewList)) {
            int size = installmentVo.size();
            for (int i = 0; i < size; i++) {
                this.mInstallmentItemViewList.get(i).setInstallmentData(installmentVo.get(i));
            }
        }
    }

    @Override
    public View getRootView() {
        // Stays null until one of the setters has inflated the stub.
        return this.mRootView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof InstallmentItemViewHolder) {
            InstallmentItemViewHolder holder = (InstallmentItemViewHolder) tag;
            // Items that cannot be selected ignore taps.
            if (holder.isCanSelect()) {
                InstallmentVO installmentVO = holder.installmentVO;
                // A tap flips the item, so tapping the selected item deselects it and leaves
                // nothing selected.
                boolean isSelect = !holder.isSelected();
                // The presenter hears about the new state before the holders are redrawn.
                this.mPresenter.onInstallmentItemClicked(installmentVO, isSelect);
                holder.setSelected(isSelect);
                Iterator<InstallmentItemViewHolder> it = this.mInstallmentItemViewList.iterator();
                while (it.hasNext()) {
                    InstallmentItemViewHolder otherItemHolder = it.next();
                    // Clearing every other holder keeps at most one item selected.
                    if (otherItemHolder != holder) {
                        otherItemHolder.setSelected(false);
                    }
                }
            }
        }
    }
}
