/*
 * A checkout fee row with an on/off switch. The switch listener writes the selection straight into
 * the fee item and posts a LocalDataChangeEvent, which has no payload, so listeners have to
 * re-read the data. updateDisplay greys the description when the fee is not selected and syncs the
 * switch to the item. setData must precede both, because both dereference mItemData.
 */
package com.cyrarex.mobile.haitao.checkout.view;

import android.content.Context;
import android.graphics.Color;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.haitao.checkout.HaitaoCheckOutData;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutBaseItem;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutSelectableFeeItem;
import com.cyrarex.mobile.views.SwitchButton;
import com.taobao.etao.R;

public class CheckOutItemSelectableFeeView extends CheckOutItemDisplayView {


    private SwitchButton mSwitchButton ;
    /**
     * This field hides the base mItemData. super.setData fills the base field that the title and
     * description code reads, and this setData fills this cast copy; both point at the same
     * object.
     */
    private HaitaoCheckOutSelectableFeeItem mItemData;


    public CheckOutItemSelectableFeeView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mSwitchButton = (SwitchButton) findViewById(R.id.haitao_checkout_uni_item_switch_button);
        mSwitchButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            public void onSwitch(boolean on) {
                // The item is changed before the event is posted, so subscribers see the new
                // selection.
                if(on){
                    mItemData.setSelected(true);
                }else{
                    mItemData.setSelected(false);
                }
                BusProvider.getInstance().post(new HaitaoCheckOutData.LocalDataChangeEvent());
            }
        });
    }

    @Override
    public void updateDisplay() {
        super.updateDisplay();
        // Black when selected, grey #999999 when not.
        if(mItemData.isSelected()){
            mDesTextView.setTextColor(Color.BLACK);
        }else{
            mDesTextView.setTextColor(Color.parseColor("#999999"));
        }
        // Keeps the switch in step with the item when data is redrawn from outside.
        mSwitchButton.setSelected(mItemData.isSelected());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haitao_checkout_uni_item_selectable_fee;
    }

    @Override
    public void setData(HaitaoCheckOutBaseItem itemData) {
        super.setData(itemData);
        mItemData = (HaitaoCheckOutSelectableFeeItem) itemData;
    }
}
