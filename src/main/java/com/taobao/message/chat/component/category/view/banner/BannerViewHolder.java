/*
 * Holds the single image view for a banner row, looked up once when the holder is built.
 */
package com.taobao.message.chat.component.category.view.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public TUrlImageView mImageView;

    public BannerViewHolder(View itemView) {
        super(itemView);
        mImageView = itemView.findViewById(R.id.ajl);
    }

}
