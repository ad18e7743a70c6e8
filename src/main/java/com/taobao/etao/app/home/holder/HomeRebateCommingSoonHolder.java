/*
 * Shows a coming-soon rebate row: a description text and a countdown view fed with the item's
 * start time and server time.
 */
package com.taobao.etao.app.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeRebateCommingSoonItem;
import com.taobao.etao.app.home.view.HomeSavingCountDownView;
import com.taobao.sns.utils.CommonUtils;

public class HomeRebateCommingSoonHolder implements HomeBaseViewHolder<HomeRebateCommingSoonItem> {
    private TextView mInfoTextView;
    private HomeSavingCountDownView mHomeRebateCountDownView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_rebate_comming_soon, parent, false);

        mInfoTextView = view.findViewById(R.id.home_rebate_count_down_info_view);
        mHomeRebateCountDownView = view.findViewById(R.id.home_rebate_count_down_view);

        return view;
    }

    @Override
    public void onBindViewHolder(int position, HomeRebateCommingSoonItem item) {
        mInfoTextView.setText(item.desc);

        // Both time strings go through getSafeLongValue before reaching the countdown, which
        // receives the server time alongside the start time rather than only the start time.
        mHomeRebateCountDownView.notifyData(
                CommonUtils.getSafeLongValue(item.startTime),
                CommonUtils.getSafeLongValue(item.serverTime));

    }
}
