/*
 * Renders an animated image component: it creates an ImageView placed by layoutParams, fetches the
 * URL under the image_gif key and shows whichever result arrives. Both the animated-drawable
 * callback and the plain bitmap callback set the image and report viewIndex to the listener when
 * stat is 1; any other stat leaves the view empty and unreported.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.downloader.ComponentImgDownloader;
import com.taobao.phenix.animate.AnimatedImageDrawable;

public class GifRender extends AbsComponentRender {
    public ImageView imgView;

    @Override
    public void renderView(Context context, JSONObject data, final OnRenderListener listener) {
        imgView = new ImageView(mContext);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setLayoutParams(layoutParams);
        new ComponentImgDownloader
                .Builder(namespace, data.getString("image_gif"))
                .setImageConfig(adConfig.bitmapTargetWidth, adConfig.bitmapTargetHeight, adConfig, pid)
                .setOnFetchListener(new ComponentImgDownloader.OnFetchListener() {
                    @Override
                    public void fetchGifComplete(AnimatedImageDrawable drawable, int stat) {
                        // 1 表示下载成功
                        if (stat == 1) {
                            imgView.setImageDrawable(drawable);
                            if (listener != null) {
                                listener.onRenderComplete(viewIndex, imgView, getViewId());
                            }
                        }
                    }

                    @Override
                    public void fetchComplete(Bitmap bitmap, int stat) {
                        if (stat == 1) {
                            imgView.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onRenderComplete(viewIndex, imgView, getViewId());
                            }
                        }
                    }
                })
                .build()
                .fetchImage(true);
    }

}
