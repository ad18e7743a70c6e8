/*
 * Shows favorited articles as list rows with title, favorite time and picture, and keeps each
 * row's child views in a ViewHolder stored in the row's tag. Items are typed T, but getView casts
 * them to ArticleDO, so the list must hold only ArticleDO elements or nulls.
 */
package com.cyrarex.mobile.favorite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.favorite.data.ArticleDO;
import com.cyrarex.util.DateUtil;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.List;

/**
 * 文章收藏列表适配器
 *
 * @param <T>
 */
public class FavoriteArticlesAdapter<T> extends FavoriteListBaseAdapter<T> {

    /**
     * Favorite times are shown with minute precision, year first.
     */
    private static final String TIME_FORMAT= "yyyy-MM-dd HH:mm";

    public FavoriteArticlesAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public final class ViewHolder {
        public LinearLayout article;
        public LinearLayout imageBackground;
        public CubeImageView image;
        public TextView title;
        public TextView addedTime;
        public LinearLayout separateLine;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        ViewHolder holder;
        // Views are inflated only for a new row; recycled rows reuse the holder. The alpha of 25
        // out of 255 makes both backgrounds almost transparent and is set once, at creation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.favorite_article_template, null);
            holder.article = (LinearLayout) convertView.findViewById(R.id.article);
            holder.imageBackground = (LinearLayout) convertView.findViewById(R.id.article_image_layout);
            holder.imageBackground.getBackground().setAlpha(25);
            holder.image = (CubeImageView) convertView.findViewById(R.id.article_image);
            holder.title = (TextView) convertView.findViewById(R.id.article_title);
            holder.addedTime = (TextView) convertView.findViewById(R.id.added_time);
            holder.separateLine = (LinearLayout) convertView.findViewById(R.id.separate_line);
            holder.separateLine.getBackground().setAlpha(25);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves a recycled row showing what it showed before.
        ArticleDO data = (ArticleDO) dataList.get(position);
        if (data != null) {
            holder.title.setText(data.getTitle());
            holder.addedTime.setText("收藏时间：" + DateUtil.format(TIME_FORMAT, data.getCreateTime()));
            String imageUrl = data.getPicUrl();
            // With no URL, no load is started, and the row's previous image is cleared.
            if (imageUrl != null) {
                holder.image.loadImage(mImageLoader, imageUrl);
            } else {
                holder.image.setImageDrawable(null);
            }
        }
        return convertView;
    }
}
