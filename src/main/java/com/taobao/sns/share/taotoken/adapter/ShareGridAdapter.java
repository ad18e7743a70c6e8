package com.taobao.sns.share.taotoken.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.sns.share.R;
import com.taobao.sns.share.taotoken.dao.ShareGridItem;

import java.util.List;

/**
 * Grid of share channels: icon over name for each ShareGridItem.
 */
public class ShareGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ShareGridItem> mGridItems;

    public ShareGridAdapter(Context context, List<ShareGridItem> data) {
        mInflater = LayoutInflater.from(context);
        mGridItems = data;
    }

    @Override
    public int getCount() {
        return mGridItems.size();
    }

    @Override
    public ShareGridItem getItem(int position) {
        return mGridItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pn, parent, false);
        }
        ShareGridItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.c8o)).setText(item.getName());
        ((ImageView) convertView.findViewById(R.id.c8n)).setImageResource(item.getImg());
        return convertView;
    }
}
