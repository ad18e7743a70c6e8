/*
 * Toggle model that writes "1" or "0" into request JSON under its name. It counts as changed
 * whenever its state differs from the starting one.
 */
package com.cyrarex.mobile.haitao.address.input;

import in.srain.cube.request.JsonData;

public class HaitaoAddressInputSwitchDataItem extends HaitaoAddressInputBaseDataItem {
    private boolean mChecked = false;
    private boolean mOriginChecked = false;

    public HaitaoAddressInputSwitchDataItem(String name, String title, boolean isChecked) {
        super(name, title);
        mOriginChecked = mChecked = isChecked;
    }

    public void setChecked(boolean isChecked) {
        mChecked = isChecked;
        setDataHasChanged(isChecked != mOriginChecked);
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void fillData(JsonData jsonData) {
        jsonData.put(mName, mChecked ? "1" : "0");
    }

    @Override
    protected Object getValueForCheck() {
        // No value is offered for checking, so any checker's checkData receives null.
        return null;
    }
}
