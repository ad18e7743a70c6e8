/*
 * A checkout row that adds a count chooser to the title and description row. initViews runs from
 * the CheckOutView constructor and wires the chooser to post a NumChangeEvent on the shared bus.
 * setData casts the item to HaitaoCheckOutChangeNumItem, and updateDisplay copies its max and
 * current count into the chooser, so setData must come before updateDisplay.
 */
package com.cyrarex.mobile.haitao.checkout.view;

import android.content.Context;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.view.CountChooseView;
import com.cyrarex.mobile.haitao.checkout.HaitaoCheckOutData;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutBaseItem;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutChangeNumItem;
import com.taobao.etao.R;

/**
 * 可改变数量的item view
 */
public class CheckOutItemChangeNumView extends CheckOutItemDisplayView {

    /**
     * The same object as the base mItemData, kept as the change-num type so updateDisplay can read
     * getMax and getNum without casting.
     */
    private HaitaoCheckOutChangeNumItem mDataItem ;


    /**
     * Assigned in initViews while the super constructor runs. It has no initializer, so the
     * subclass field initialization that follows does not reset it to null.
     */
    private CountChooseView mCountChooseView ;

    public CheckOutItemChangeNumView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mCountChooseView = (CountChooseView) findViewById(R.id.haitao_checkout_uni_item_num_change);

        // The event carries only the new count, not which item changed; subscribers must know
        // which item it refers to.
        mCountChooseView.setOnCountChangeListener(new CountChooseView.OnCountChangeListener() {
            public void onCountChange(int oldNum, int newNum) {
                HaitaoCheckOutData.NumChangeEvent event = new HaitaoCheckOutData.NumChangeEvent();
                event.newNum = newNum;
                BusProvider.getInstance().post(event);
            }
        });
    }

    @Override
    public void setData(HaitaoCheckOutBaseItem itemData) {
        super.setData(itemData);
        // Throws ClassCastException if any other item type is passed.
        mDataItem = (HaitaoCheckOutChangeNumItem) itemData;

    }

    @Override
    public void updateDisplay() {
        super.updateDisplay();

        mCountChooseView.setMaxCount(mDataItem.getMax());
        mCountChooseView.setCount(mDataItem.getNum());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.haitao_checkout_uni_item_change_num;
    }
}
