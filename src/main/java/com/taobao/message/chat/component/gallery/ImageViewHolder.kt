package com.taobao.message.chat.component.gallery

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taobao.etao.R
import com.taobao.uikit.extend.feature.view.TUrlImageView

/**
 * 照片画廊ViewHolder
 */
class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * 照片
     */
    var imageItem: TUrlImageView = itemView.findViewById(R.id.image_item)!!
    /**
     * 底部的标签栏
     */
    var tagLayout:RelativeLayout = itemView.findViewById(R.id.bgc)!!
    /**
     * 视频播放标识
     */
    var videoMark:ImageView = itemView.findViewById(R.id.c86)!!
    /**
     * 视频时长
     */
    var videoDuration:TextView = itemView.findViewById(R.id.c82)!!
    /**
     * 商品标签
     */
    var goodsTag:ImageView = itemView.findViewById(R.id.aak)!!
}
