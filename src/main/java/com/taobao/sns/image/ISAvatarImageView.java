/*
 * Avatar image view that turns each loaded bitmap into a rounded drawable and shows a bundled
 * default avatar when loading fails. It overrides the parent's load hooks entirely, so the
 * parent's callback, corner radii and mask settings have no effect here.
 */
package com.taobao.sns.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.taobao.etao.R;

import in.srain.cube.image.ImageTask;
import in.srain.cube.image.drawable.RoundedDrawable;

/**
 * <p/>
 * 头像ImageView
 */
public class ISAvatarImageView extends ISCubeImageView {
    public ISAvatarImageView(Context context) {
        super(context);
    }

    public ISAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLoadFinish(ImageTask imageTask, BitmapDrawable originDrawable) {
        // The corner radius is half the requested width, so a square 80x80 request gets radius 40
        // and is drawn as a circle.
        int w = imageTask.getRequestSize().x;
        RoundedDrawable drawable = new RoundedDrawable(originDrawable.getBitmap(), w / 2f);
        setImageDrawable(drawable);
    }

    @Override
    public void onLoadError(ImageTask imageTask, int errorCode) {
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.noavatar);
        setImageDrawable(defaultDrawable);
    }
}
