/*
 * Shows filter tags in a grid and, when a label view is given, mirrors the chosen tag in that
 * label. Rows are drawn from mDataList, while getItem and all selection state use mDataListAll at
 * the same position, so the shown list is read as the leading part of the full list. The selection
 * lives in each tag's selected field. getView and setHideData re-derive mSelectedPos, mSelectedSet
 * and the label from it, while onClick and reSetSelect change it and then refresh.
 */
package com.taobao.etao.search.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.etao.search.R;
import com.taobao.etao.search.SearchResultDataModel;

import java.util.HashSet;
import java.util.List;

public class SearchFilterAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String DEFAULT_SELECTED = "全部";

    private static final int FILTER_TAG_NOT_SELECTED = 0;
    private static final int FILTER_TAG_SELECTED = 1;

    private Context mContext;

    private List<SearchResultDataModel.SearchFilterTag> mDataList;

    private List<SearchResultDataModel.SearchFilterTag> mDataListAll;
    public int mSelectedPos = -1;
    /**
     * Positions found selected by setSelectDataItem; reSetSelect clears exactly these.
     */
    public HashSet<Integer> mSelectedSet = new HashSet<>();
    private TextView mSelectedText;

    public SearchFilterAdapter(Context context, List<SearchResultDataModel.SearchFilterTag> dataList,
                               List<SearchResultDataModel.SearchFilterTag> datalListAll, TextView selectedText) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mDataListAll = datalListAll;
        this.mSelectedText = selectedText;
        setHideData();
    }

    /**
     * Does not refresh; call notifyDataSetChanged afterwards.
     */
    public void setDateList(List<SearchResultDataModel.SearchFilterTag> list) {
        this.mDataList = list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setHideData();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.search_filter_gridview_tiem, null);
        }

        TextView myText = (TextView) convertView.findViewById(R.id.search_filter_item_text);
        myText.setText(mDataList.get(position).name);
        myText.setSelected(FILTER_TAG_SELECTED == getItem(position).selected);
        myText.setOnClickListener(this);
        setSelectDataItem(position);
        // The position travels in the tag so onClick knows which filter was tapped.
        myText.setTag(position);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SearchResultDataModel.SearchFilterTag getItem(int position) {
        return mDataListAll.get(position);
    }


    @Override
    public void onClick(View v) {
        TextView textView = (TextView) v;
        Integer posClicked = (Integer) v.getTag();
        textView.setSelected(!textView.isSelected());
        if (mSelectedText != null && mSelectedPos != -1) {
            if (mSelectedPos != posClicked || !textView.isSelected()) {
                getItem(mSelectedPos).selected = FILTER_TAG_NOT_SELECTED;
                mSelectedPos = -1;
            }
        }

        if (mSelectedText != null) {
            String name = textView.isSelected() ? "" + textView.getText() : DEFAULT_SELECTED;
            mSelectedText.setText(name);
        }

        getItem(posClicked).selected = !textView.isSelected() ? FILTER_TAG_NOT_SELECTED : FILTER_TAG_SELECTED;
        notifyDataSetChanged();
    }

    public void reSetSelect() {
        for (Integer pos : mSelectedSet) {
            getItem(pos).selected = FILTER_TAG_NOT_SELECTED;
        }
        mSelectedPos = -1;
        notifyDataSetChanged();
        if (mSelectedText != null) {
            mSelectedText.setText(DEFAULT_SELECTED);
        }
    }


    private void setHideData() {
        // Starts at the shown count, so only tags beyond the visible rows are scanned here;
        // visible rows are handled in getView.
        for (int i = mDataList.size(); i < mDataListAll.size(); i++) {
            setSelectDataItem(i);
        }
    }

    private void setSelectDataItem(int position) {
        if (FILTER_TAG_SELECTED == getItem(position).selected) {
            mSelectedPos = position;
            mSelectedSet.add(position);
            if (mSelectedText != null) {
                mSelectedText.setText(mDataListAll.get(position).name);
            }
        } else {
            mSelectedSet.remove(position);
        }
    }


}
