/*
 * Renders a static image component: it creates an ImageView sized and placed by layoutParams,
 * reads the URL from the imageUrl key, and asks ComponentImgDownloader to fetch it at the layout
 * width and height. The view reaches the listener only from the download callback, after the
 * bitmap is set, so reporting happens after renderView returns and does not happen when stat is
 * not 1.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.downloader.ComponentImgDownloader;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.phenix.animate.AnimatedImageDrawable;

public class BaseImageTagRender extends AbsComponentRender {
    public ImageView imgView;

    @Override
    public void renderView(Context context, JSONObject data, final OnRenderListener listener) {
        // Uses mContext from initParam rather than the context argument.
        imgView = new ImageView(mContext);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setLayoutParams(layoutParams);
        TaoLog.Logd("cpm_component", "BaseImageTagRender x = " + layoutParams.leftMargin
                + " y = " + layoutParams.topMargin
                + " w = " + layoutParams.width
                + " h = " + layoutParams.height);
        String url = data.getString("imageUrl");
        new ComponentImgDownloader.Builder(namespace, url)
                .setImageConfig(layoutParams.width, layoutParams.height, adConfig, pid)
                .setOnFetchListener(new ComponentImgDownloader.OnFetchListener() {
                    // Animated results are ignored here, so this callback never reports the view
                    // to the listener.
                    @Override
                    public void fetchGifComplete(AnimatedImageDrawable drawable, int stat) {
                        // 静态图片渲染不处理gif
                    }

                    @Override
                    public void fetchComplete(Bitmap bitmap, int stat) {
                        // 1 表示下载成功
                        if (stat == 1) {
                            imgView.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onRenderComplete(viewIndex, imgView, getViewId());
                            }
                        }
                    }
                })
                .build()
                .fetchImage(false);
    }
}
