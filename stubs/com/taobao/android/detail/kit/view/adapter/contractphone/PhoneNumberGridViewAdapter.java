/* Stand-in for the detail kit's phone number grid (outside SDK): one cell per number offered, grouped 3-4-4, the
 * chosen number marked. */
package com.taobao.android.detail.kit.view.adapter.contractphone;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.StringUtils;
import com.taobao.android.detail.sdk.request.contractphone.QueryContractPhoneNumberRequestResult;

import java.util.List;

public class PhoneNumberGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<QueryContractPhoneNumberRequestResult.PhoneNumber> mNumbers;
    private int mSelectItem = -1;

    public PhoneNumberGridViewAdapter(Context context, List<QueryContractPhoneNumberRequestResult.PhoneNumber> numbers) {
        mContext = context;
        mNumbers = numbers;
    }

    @Override
    public int getCount() {
        return mNumbers == null ? 0 : mNumbers.size();
    }

    @Override
    public QueryContractPhoneNumberRequestResult.PhoneNumber getItem(int position) {
        return mNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectItem(int position) {
        mSelectItem = position;
    }

    /** The chosen number, or null before one is chosen. */
    public QueryContractPhoneNumberRequestResult.PhoneNumber getSelectItem() {
        return mSelectItem >= 0 && mSelectItem < getCount() ? getItem(mSelectItem) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setText(StringUtils.formatPhoneNum(getItem(position).phoneNum));
        cell.setTextColor(position == mSelectItem ? Color.RED : Color.BLACK);
        return cell;
    }
}
