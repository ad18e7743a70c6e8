/*
 * Abstract checkout row. The constructor calls initViews right away, before any subclass
 * constructor body or field initializer runs. setData stores the item that updateDisplay later
 * renders.
 */
package com.cyrarex.mobile.haitao.checkout.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutBaseItem;

/**
 * 结算门的view
 */
public abstract class CheckOutView extends RelativeLayout{

    protected HaitaoCheckOutBaseItem mItemData ;
    public CheckOutView(Context context) {
        super(context);
        initViews();
    }


    protected abstract void initViews();

    public abstract void updateDisplay();

    public void setData(HaitaoCheckOutBaseItem itemData){
        mItemData = itemData;
    }
}
