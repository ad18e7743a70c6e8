/*
 * Row with a title and a switch bound to a HaitaoAddressInputSwitchDataItem. Flipping the switch
 * stores the new state in the item and records a tracking event. updateDisplay copies the title
 * and the checked state from the item back onto the widgets.
 */
package com.cyrarex.mobile.haitao.address.input;

import android.content.Context;
import android.widget.TextView;

import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.views.SwitchButton;
import com.taobao.etao.R;

public class HaitaoAddressInputSwitchView extends HaitaoAddressInputBaseView {
    private TextView mTitleTextView;
    private SwitchButton mSwitchButton;
    private HaitaoAddressInputSwitchDataItem mDataItem;

    public HaitaoAddressInputSwitchView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haitao_address_input_switch_view;
    }

    @Override
    public void setDataItem(HaitaoAddressInputBaseDataItem dataItem) {
        mDataItem = (HaitaoAddressInputSwitchDataItem) dataItem;
    }

    @Override
    protected void initViews() {
        // title
        mTitleTextView = (TextView) findViewById(R.id.haitao_address_input_view_title);
        // switch button
        mSwitchButton = (SwitchButton) findViewById(R.id.haitao_address_input_view_switch_button);
        mSwitchButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isOpen) {
                // Switch changes made before setDataItem are neither stored nor tracked.
                if (mDataItem != null) {
                    mDataItem.setChecked(isOpen);
                    AutoUserTrack.HTDaigouAddressEditPage.triggerSetDefault();
                }
            }
        });
    }

    @Override
    public void updateDisplay() {
        // setDataItem must come first, because the item is used here without a null check.
        mTitleTextView.setText(mDataItem.getDisplayTitle());
        mSwitchButton.setSelected(mDataItem.isChecked());
    }
}
