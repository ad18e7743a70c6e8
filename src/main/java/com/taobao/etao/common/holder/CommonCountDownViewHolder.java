/*
 * Shows a countdown view for one item by forwarding the bound item to CommonCountDownView.
 */
package com.taobao.etao.common.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonCountDownItem;
import com.taobao.etao.common.view.CommonCountDownView;

public class CommonCountDownViewHolder implements CommonBaseViewHolder<CommonCountDownItem> {
    private View mTopView;
    private CommonCountDownView mCountDownView;
    private CommonCountDownItem mDownItem;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView = inflater.inflate(R.layout.ib, viewGroup, false);

        mCountDownView = mTopView.findViewById(R.id.rr);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int pos, CommonCountDownItem data) {
        // Identity check: rebinding the same item object skips notifyData, so the countdown is not
        // reset on each scroll or refresh; an equal but different object still notifies.
        if (mDownItem == data) {
            return;
        }
        mCountDownView.notifyData(data);

        mDownItem = data;
    }
}
