/* Stand-in for the detail kit's contract plan list (outside SDK): one row per plan, the chosen plan marked. */
package com.taobao.android.detail.kit.view.adapter.contractphone;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.android.detail.sdk.model.network.contractphone.FetchComponentData;

import java.util.List;

public class ContractPhonePlanAdapter extends BaseAdapter {
    private final List<FetchComponentData.FetchModel.ComponentData.Plan> mPlans;
    private final Context mContext;
    private int mSelectItem = -1;

    public ContractPhonePlanAdapter(List<FetchComponentData.FetchModel.ComponentData.Plan> plans, Context context) {
        mPlans = plans;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mPlans == null ? 0 : mPlans.size();
    }

    /** The plan at position, or null past the end. */
    @Override
    public FetchComponentData.FetchModel.ComponentData.Plan getItem(int position) {
        return position < getCount() ? mPlans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectItem(int position) {
        mSelectItem = position;
    }

    public int getSelectItem() {
        return mSelectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(getItem(position).name);
        row.setTextColor(position == mSelectItem ? Color.RED : Color.BLACK);
        return row;
    }
}
