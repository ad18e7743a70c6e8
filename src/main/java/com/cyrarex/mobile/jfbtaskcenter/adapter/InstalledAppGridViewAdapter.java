/*
 * Adapts a list of installed task-center apps to grid cells, each an icon stacked above a
 * single-line name and built in code. New cells are built once and then reused through a view
 * holder kept as the cell's tag. Each bind loads the logo through one loader shared by the adapter
 * and sets the name.
 */
package com.cyrarex.mobile.jfbtaskcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterListAPPDO;

import in.srain.cube.image.CubeImageView;

import java.util.List;

/**
 * 任务中心里"已安装"的应用：每格一个应用图标和名字。
 */
public class InstalledAppGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<TaskCenterListAPPDO> mAppList;
    private EtaoImageLoader mEtaoImageLoader;

    public InstalledAppGridViewAdapter(Context context, List<TaskCenterListAPPDO> appList) {
        mContext = context;
        mAppList = appList;
        mEtaoImageLoader = EtaoImageLoader.createStableImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid asks for no items.
        return mAppList == null ? 0 : mAppList.size();
    }

    @Override
    public TaskCenterListAPPDO getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        CubeImageView iconView;
        TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Sizes are set in dp and scaled by density; at density 2.0 the icon is 96 px square
            // and each vertical padding is 16 px.
            float density = mContext.getResources().getDisplayMetrics().density;
            int iconSize = (int) (48 * density);
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            // AbsListView.LayoutParams is the type a grid expects for its child views.
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.iconView = new CubeImageView(mContext);
            cell.addView(holder.iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
            holder.nameView = new TextView(mContext);
            holder.nameView.setTextColor(Color.DKGRAY);
            holder.nameView.setSingleLine(true);
            holder.nameView.setGravity(Gravity.CENTER);
            cell.addView(holder.nameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The holder travels with the cell as its tag, so a recycled view is rebound without
            // being rebuilt.
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskCenterListAPPDO info = getItem(position);
        holder.iconView.loadImage(mEtaoImageLoader, info.getLogoSrc());
        holder.nameView.setText(info.getAppName());
        // The app object is also stored as the icon's tag and is replaced on each rebind.
        holder.iconView.setTag(info);
        return convertView;
    }
}
