/*
 * Binds a list of VideoInfo entries to grid cells built in code, each a cropped frame picture with
 * the formatted duration in its bottom-end corner. Recycled cells keep their views in a ViewHolder
 * tag, so only the content is rebound.
 */
package com.taobao.android.minivideo.album;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * The album grid of videos: each cell shows the video's first frame with its duration; an
 * unreadable file (empty path) shows an empty cell.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<VideoInfo> mVideoInfos;

    public GridViewAdapter(Context context, List<VideoInfo> videoInfos) {
        mContext = context;
        mVideoInfos = videoInfos;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return mVideoInfos == null ? 0 : mVideoInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(mContext);
            // Each cell is a quarter of the screen width tall, e.g. 270 px on a 1080 px screen,
            // and fills the column's width.
            int size = mContext.getResources().getDisplayMetrics().widthPixels / 4;
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            holder = new ViewHolder();
            holder.frame = new ImageView(mContext);
            holder.frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.duration = new TextView(mContext);
            holder.duration.setTextColor(Color.WHITE);
            holder.duration.setShadowLayer(2, 1, 1, Color.BLACK);
            cell.addView(holder.duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            cell.setTag(holder);
            convertView = cell;
        } else {
            // A recycled cell always carries the holder that was set when it was built.
            holder = (ViewHolder) convertView.getTag();
        }
        VideoInfo videoInfo = mVideoInfos.get(position);
        holder.frame.setImageBitmap(videoInfo.frame);
        holder.duration.setText(formatDuration(videoInfo.duration));
        return convertView;
    }

    private static String formatDuration(String durationMs) {
        try {
            // The duration is parsed as milliseconds and truncated to whole seconds: "125000"
            // gives "02:05"; minutes are not wrapped into hours, so "3725000" gives "62:05".
            long seconds = Long.parseLong(durationMs) / 1000;
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static class ViewHolder {
        ImageView frame;
        TextView duration;
    }
}
