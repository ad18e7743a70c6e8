/* Stand-in for the detail kit's contract phone city list (outside SDK): one row per city, the letter shown above
 * the first city of each letter, the chosen city marked. */
package com.taobao.android.detail.kit.view.adapter.contractphone;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.android.detail.kit.model.contractphone.ContractCityInfo;

import java.util.List;

public class ContractCityAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ContractCityInfo> mCities;
    private int mSelectItem = -1;

    public ContractCityAdapter(Context context, List<ContractCityInfo> cities) {
        mContext = context;
        mCities = cities;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public ContractCityInfo getItem(int position) {
        return mCities.get(position);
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

    /** The first position listed under the letter, or -1. */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = getItem(i).sortLetters;
            if (letters != null && !letters.isEmpty() && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        ContractCityInfo city = getItem(position);
        boolean first = position == getPositionForSection(city.sortLetters.charAt(0));
        String name = city.city == null ? "" : city.city.name;
        row.setText(first ? city.sortLetters + "  " + name : "    " + name);
        row.setTextColor(position == mSelectItem ? Color.RED : Color.BLACK);
        return row;
    }
}
