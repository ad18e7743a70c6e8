package com.cyrarex.mobile.msgcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.msgcenter.data.TopCategoryDO;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.List;

/**
 * 消息中心首页的大分类列表：图标、标题、时间、最新一条内容和未读数。
 * 标题view的tag是这一行的TopCategoryDO，页面的点击和长按从那里取数据。
 */
public class MsgCenterListAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;

    private final EtaoImageLoader mImageLoader;

    private List<TopCategoryDO> topCenterList;

    public MsgCenterListAdapter(Context context, List<TopCategoryDO> topCenterList) {
        this.topCenterList = topCenterList;
        layoutInflater = LayoutInflater.from(context);
        mImageLoader = EtaoImageLoader.createStableImageLoader(context);
    }

    public void setTopCenterList(List<TopCategoryDO> topCenterList) {
        this.topCenterList = topCenterList;
    }

    @Override
    public int getCount() {
        return topCenterList == null ? 0 : topCenterList.size();
    }

    @Override
    public Object getItem(int position) {
        return topCenterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.msg_center_item, null);
            holder = new ViewHolder();
            holder.icon = (CubeImageView) convertView.findViewById(R.id.msg_center_icon);
            holder.title = (TextView) convertView.findViewById(R.id.msg_center_title);
            holder.time = (TextView) convertView.findViewById(R.id.msg_center_time);
            holder.content = (TextView) convertView.findViewById(R.id.msg_center_content);
            holder.unread = (TextView) convertView.findViewById(R.id.msg_center_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TopCategoryDO item = topCenterList.get(position);
        holder.title.setTag(item);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getTime());
        holder.content.setText(TextUtils.isEmpty(item.getContent()) ? item.getTips() : item.getContent());
        if (item.getUnReadCount() > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(item.getUnReadCount() > 99 ? "99+" : String.valueOf(item.getUnReadCount()));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPicUrl())) {
            holder.icon.loadImage(mImageLoader, item.getPicUrl());
        }
        return convertView;
    }

    public void onResume() {
        mImageLoader.recoverWork();
    }

    public void onStop() {
        mImageLoader.stopWork();
    }

    public void onDestory() {
        mImageLoader.destroy();
    }

    private static class ViewHolder {
        CubeImageView icon;
        TextView title;
        TextView time;
        TextView content;
        TextView unread;
    }
}
