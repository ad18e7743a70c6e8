/*
 * Base model for one field of the address form. It holds the field's name and title, an optional
 * checker, and a changed flag that subclasses set when the value differs from the one it started
 * with. fillData writes the value into request JSON.
 */
package com.cyrarex.mobile.haitao.address.input;

import com.cyrarex.mobile.haitao.address.checker.HaitaoAddressInputBaseChecker;

import in.srain.cube.request.JsonData;
import in.srain.cube.util.CLog;

public abstract class HaitaoAddressInputBaseDataItem {
    protected String mTitle;
    protected String mName;
    protected HaitaoAddressInputBaseChecker mChecker;

    public HaitaoAddressInputBaseDataItem(String name, String title) {
        mName = name;
        mTitle = title;
    }

    private boolean mDataHasChanged = false;

    public String getDisplayTitle() {
        return mTitle;
    }

    public String getCheckErrorTip() {
        // Returns null when there is no checker or the value passes; otherwise it returns the
        // checker's tip.
        return mChecker == null || mChecker.checkData(getValueForCheck()) ? null : mChecker.getTip();
    }

    public boolean dataHasChanged() {
        return mDataHasChanged;
    }

    protected void setDataHasChanged(boolean changed) {
        CLog.d("haitao-address", "setChanged:%s %s", mName, changed);
        mDataHasChanged = changed;
    }

    public abstract void fillData(JsonData jsonData);

    protected abstract Object getValueForCheck();

    public void setInputChecker(HaitaoAddressInputBaseChecker checker) {
        mChecker = checker;
    }
}
