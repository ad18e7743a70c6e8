/*
 * Image helpers: one strips a thumbnail suffix from a picture URL. The other loads an image into
 * an ImageView and sets the view's width to match the bitmap's aspect ratio at the view's current
 * height.
 */
package com.alibaba.android.cart.kit.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.cart.kit.protocol.image.ACKImageLoadEvent;
import com.alibaba.android.cart.kit.protocol.image.ACKImageLoader;
import com.alibaba.android.cart.kit.protocol.image.ACKImageOption;
import com.alibaba.android.cart.kit.protocol.image.IACKImageLoadListener;

public class Image {
    public static String getOriPicLinker(String url) {
        // Removes the eight-character suffix, so "a/b_sum.jpg" becomes "a/b". Null or other URLs
        // come back unchanged.
        if (url != null && url.endsWith("_sum.jpg")) {
            url = url.substring(0, url.length() - 8);
        }
        return url;
    }

    public static void setImageViewLayout(final ImageView imageView, String imageUrl) {

        ACKImageLoader.loadImage(imageUrl, imageView, new ACKImageOption.ImageOptionBuilder().
                setBizId(97).build(), new IACKImageLoadListener() {

            @Override
            public void onSuccess(ACKImageLoadEvent e) {
                if(e.drawable instanceof BitmapDrawable){
                    BitmapDrawable bd=e.drawable;
                    int hight= bd.getBitmap().getHeight();
                    int w= bd.getBitmap().getWidth();
                    ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
                    double wb=w*1.0/hight;
                    // The height stays fixed. For example, a 300x150 bitmap gives wb 2.0, so a 100
                    // px high view gets a width of 200. Non-bitmap drawables and failed loads
                    // leave the layout as it was.
                    layoutParams.width= (int) (layoutParams.height*wb);
                    imageView.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onFailure(ACKImageLoadEvent e) {

            }
        });

    }
}
