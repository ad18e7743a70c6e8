/*
 * Base checkout row that shows a title and a description. initViews inflates the layout returned
 * by getLayoutId into this view and looks up the two text views. Subclasses override getLayoutId
 * to supply layouts that hold extra controls. updateDisplay reads mItemData, so setData must be
 * called first.
 */
package com.cyrarex.mobile.haitao.checkout.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.taobao.etao.R;

/**
 * 仅仅是显示标题和描述的view
 */
public class CheckOutItemDisplayView extends CheckOutView {

    protected TextView mTitleTextView ;

    protected TextView mDesTextView ;

    public CheckOutItemDisplayView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // This runs from the CheckOutView constructor, so a getLayoutId override must not depend
        // on subclass fields; the overrides here return constants.
        LayoutInflater.from(getContext()).inflate(getLayoutId(),this);
        mTitleTextView = (TextView) findViewById(R.id.haitao_checkout_uni_item_title);
        mDesTextView = (TextView) findViewById(R.id.haitao_checkout_uni_item_des);
    }

    @Override
    public void updateDisplay() {
        // The null checks let a subclass layout leave out either text view.
        if(mTitleTextView != null){
            mTitleTextView.setText(mItemData.getTitle());
        }
        if(mDesTextView != null){
            mDesTextView.setText(mItemData.getDes());
        }
    }

    protected int getLayoutId() {
        return  R.layout.haitao_checkout_uni_item_display;
    }
}
