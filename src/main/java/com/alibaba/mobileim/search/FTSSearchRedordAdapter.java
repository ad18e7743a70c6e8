/*
 * Adapts a list of recorded keywords to a ListView, showing each keyword's text in the platform's
 * one-line list item layout. setDataList swaps the list and refreshes the view. The list is used
 * as given, not copied.
 */
package com.alibaba.mobileim.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page's list of earlier keywords, one line each.
 */
public class FTSSearchRedordAdapter extends BaseAdapter {

    private final Activity context;
    private final FTSSearchFragment fragment;
    /**
     * Never null: both the constructor and setDataList turn null into an empty list, so getCount
     * can call size directly.
     */
    private List<FTSSearchRecordMgr.RecordItem> dataList;

    public FTSSearchRedordAdapter(Activity context, List<FTSSearchRecordMgr.RecordItem> dataList, FTSSearchFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.dataList = dataList == null ? new ArrayList<FTSSearchRecordMgr.RecordItem>() : dataList;
    }

    public void setDataList(List<FTSSearchRecordMgr.RecordItem> dataList) {
        this.dataList = dataList == null ? new ArrayList<FTSSearchRecordMgr.RecordItem>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public FTSSearchRecordMgr.RecordItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView offers one and inflates only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).data);
        return convertView;
    }
}
