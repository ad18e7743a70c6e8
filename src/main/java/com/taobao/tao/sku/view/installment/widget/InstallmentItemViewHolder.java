/*
 * Builds and binds one installment item view: the stage title, the amount text, an optional coupon
 * label and a divider line. setInstallmentData stores the InstallmentVO, fills the texts and puts
 * the holder on the view as its tag so a click listener can find it again. updateState turns a
 * state code into text colours and a background, and updateLine shows the divider only for
 * selected items that have a coupon. loadColorStyle chooses the selected and coupon backgrounds
 * from the configured colour style.
 */
package com.taobao.tao.sku.view.installment.widget;

import com.taobao.tao.sku.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.tao.sku.config.SkuColorStyle;
import com.taobao.tao.sku.config.SkuConfigs;
import com.taobao.tao.sku.entity.bean.InstallmentVO;
import com.taobao.tao.sku.widget.CheckableViewHolder;

public class InstallmentItemViewHolder extends CheckableViewHolder {
    /**
     * The item layout is inflated when the field is initialized, which runs after the superclass
     * constructor, and this view is what getContentView returns.
     */
    public View mContentView = LayoutInflater.from(mContext).inflate(2131559592, null);
    public TextView mCouponView;
    public TextView mMoneyView;
    public View mLineView;
    public TextView mStageView;
    public InstallmentVO installmentVO;
    public int bgCoupon;

    public InstallmentItemViewHolder(Context context) {
        super(context);
        this.mStageView = (TextView) this.mContentView.findViewById(R.id.g6y);
        this.mMoneyView = (TextView) this.mContentView.findViewById(R.id.g6x);
        this.mLineView = this.mContentView.findViewById(R.id.g6w);
        this.mCouponView = (TextView) this.mContentView.findViewById(R.id.g6v);
        // The coupon background is fixed here from whatever bgCoupon holds at construction and is
        // not set again later.
        this.mCouponView.setBackgroundResource(this.bgCoupon);
    }

    public void setInstallmentData(InstallmentVO myInstallmentVO) {
        // A null value is still stored, but then the views are left as they were.
        this.installmentVO = myInstallmentVO;
        if (myInstallmentVO != null && this.mContentView != null) {
            setCanSelect(myInstallmentVO.canSelect);
            this.mStageView.setText(myInstallmentVO.title);
            this.mMoneyView.setText(myInstallmentVO.subTitle);
            // The holder is stored as the view's tag so a click handler can recover it from the
            // clicked view.
            this.mContentView.setTag(this);
            if (!TextUtils.isEmpty(myInstallmentVO.coupon)) {
                this.mCouponView.setText(myInstallmentVO.coupon);
                this.mCouponView.setVisibility(View.VISIBLE);
                return;
            }
            this.mCouponView.setVisibility(View.GONE);
        }
    }

    @Override // com.taobao.tao.sku.widget.CheckableViewHolder
    public void updateState(int state) {
        switch (state) {
            case 1:
                this.mStageView.setTextColor(this.txtColorSel);
                this.mMoneyView.setTextColor(this.txtColorSel);
                this.mContentView.setBackgroundResource(this.bgSel);
                updateLine(true);
                return;
            case 2:
                this.mStageView.setTextColor(this.txtColorNor);
                this.mMoneyView.setTextColor(this.txtColorNor);
                this.mContentView.setBackgroundResource(this.bgNor);
                updateLine(false);
                return;
            case 3:
                if (!isSelected()) {
                    this.mStageView.setTextColor(this.txtColorNor);
                    this.mMoneyView.setTextColor(this.txtColorNor);
                    this.mContentView.setBackgroundResource(this.bgNor);
                } else {
                    this.mStageView.setTextColor(this.txtColorSel);
                    this.mMoneyView.setTextColor(this.txtColorSel);
                    this.mContentView.setBackgroundResource(this.bgSel);
                }
                updateLine(isSelected());
                return;
            case 4:
                this.mStageView.setTextColor(this.txtColorDisable);
                this.mMoneyView.setTextColor(this.txtColorDisable);
                this.mContentView.setBackgroundResource(this.bgDisable);
                updateLine(false);
                return;
            default:
                return;
        }
    }

    /**
     * Needs installmentVO to be set first. With a coupon, an unselected item uses INVISIBLE (4)
     * rather than GONE, so the line keeps its space and the item does not change height on
     * selection.
     */
    private void updateLine(boolean selected) {
        if (!TextUtils.isEmpty(this.installmentVO.coupon)) {
            this.mLineView.setVisibility(!selected ? 4 : 0);
        } else {
            this.mLineView.setVisibility(View.GONE);
        }
    }

    @Override // com.taobao.tao.sku.widget.CheckableViewHolder
    public void loadColorStyle() {
        super.loadColorStyle();
        SkuColorStyle mSkuColorStyle = SkuConfigs.getColorStyle();
        // Falls back to style 2 when no colour style is configured.
        if (mSkuColorStyle == null) {
            mSkuColorStyle = new SkuColorStyle(2);
        }
        switch (mSkuColorStyle.generalStyle) {
            case 1:
                this.bgSel = 2131232918;
                this.bgCoupon = 2131232915;
                return;
            // Style 2 replaces only the coupon background and style 3 only the selected
            // background, so the other value keeps whatever super.loadColorStyle set.
            case 2:
                this.bgCoupon = 2131232914;
                return;
            case 3:
                this.bgSel = 2131232917;
                return;
            default:
                this.bgSel = 2131232916;
                this.bgCoupon = 2131232913;
                return;
        }
    }

    @Override // com.taobao.tao.sku.widget.CheckableViewHolder
    public View getContentView() {
        return this.mContentView;
    }
}
