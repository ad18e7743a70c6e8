/*
 * Adapter for the nested field list of a text card. Each row shows the item's name followed by a
 * colon, the item's value in its color, and a placeholder text picked by the length of the name.
 * Rows are recycled through a ViewHolder kept as the row's tag, so each bind must reset every view
 * it writes.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.List;

public class TextCardListAdapter extends BaseAdapter {
    public static transient volatile IpChange $ipChange;
    /**
     * Indexed by name length minus one, for lengths 1 to MAX_DESC_NUMS; it has exactly
     * MAX_DESC_NUMS entries.
     */
    public String[] placeHolderFonts = new String[]{"爱晶东", "晶晶", "晶", ""};
    public static final int MAX_DESC_NUMS = 4;

    public TextCardListAdapter(List<TextCardListItem> items) {
        this.items = items;
    }

    public List<TextCardListItem> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uz, null);
            holder = new ViewHolder();
            holder.tipsTv = convertView.findViewById(R.id.c1b);
            holder.contentTv = convertView.findViewById(R.id.by3);
            holder.placeHolderTv = convertView.findViewById(R.id.bzy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TextCardListItem item = items.get(position);
        // Concatenating with an empty string turns value into its string form, whatever its type.
        holder.contentTv.setText(""+item.value);
        // With an empty or unreadable color, the text keeps the color the recycled row already had.
        if (!TextUtils.isEmpty(item.color)) {
            try {
                holder.contentTv.setTextColor(Color.parseColor(item.color));
            } catch (IllegalArgumentException e) {
            }
        }
        String value = item.name;
        // Cleared first so that a recycled row with an empty name does not keep the previous
        // item's placeholder.
        holder.placeHolderTv.setText("");
        if (!TextUtils.isEmpty(item.name)) {
            // Names of four or more characters are cut to four. A 6-character name becomes 4 long
            // and gets entry 3; a 2-character name stays as is and gets entry 1.
            if (item.name.length() >= MAX_DESC_NUMS) {
                value = item.name.substring(0, MAX_DESC_NUMS);
            }
            int size = value.length();
            if (size >= 1 && size <= MAX_DESC_NUMS) {
                holder.placeHolderTv.setText(placeHolderFonts[size - 1]);
            }
        }
        // The label shows the full, untruncated name; only the placeholder choice uses the
        // shortened length.
        holder.tipsTv.setText(item.name + ":");
        return convertView;
    }

    public static class ViewHolder {
        public static transient volatile IpChange $ipChange;
        public TextView tipsTv;
        public TextView placeHolderTv;
        public TextView contentTv;
    }
}
