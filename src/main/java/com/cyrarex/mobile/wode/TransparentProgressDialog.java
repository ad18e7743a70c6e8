/*
 * Shows a dialog with a transparent window that holds only the given image, which spins while the
 * dialog is showing.
 */
package com.cyrarex.mobile.wode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 透明背景的加载框：居中显示一张不停旋转的图片，点外面不会关闭
 */
public class TransparentProgressDialog extends Dialog {

    private ImageView mImageView;

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context);
        // The transparent window background leaves only the image visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setTitle(null);
        // Not cancelable, so the back key and outside taps leave it open; only dismiss() closes
        // it.
        setCancelable(false);
        setOnCancelListener(null);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mImageView = new ImageView(context);
        mImageView.setImageResource(resourceIdOfImage);
        layout.addView(mImageView, params);
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        // Rebuilt on each show: one linear turn every 3 seconds around the image centre (pivot
        // 0.5, 0.5), repeated without end.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(3000);
        // Starting it after super.show() means the image is already attached when the animation
        // begins.
        mImageView.setAnimation(anim);
        mImageView.startAnimation(anim);
    }
}
