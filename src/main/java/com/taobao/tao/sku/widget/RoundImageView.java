/*
 * Image view that paints its current drawable as a bitmap filling a rounded rectangle.
 * setImageDrawable keeps the drawable. Each onDraw turns it into a bitmap, scales it through a
 * clamped BitmapShader so it covers the whole view, and draws a rounded rect with that shader in
 * place of the normal image drawing.
 */
package com.taobao.tao.sku.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.android.imagecompat.AliImageView;

public class RoundImageView extends AliImageView {
    private Paint mPaint;
    private Drawable mDrawable;

    private Matrix mMatrix;
    private BitmapShader mBitmapShader;

    // 圆角半径
    private float mBorderRadius = 4F;


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only index 0 of the fetched attributes is read, and it gives the corner radius; recycle
        // returns the TypedArray for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{2130969506, 2130969558});
        mBorderRadius = a.getDimension(0, mBorderRadius);
        a.recycle();

        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // Kept here because onDraw renders this drawable itself.
        this.mDrawable = drawable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so with no drawable the view stays blank.
        if (mDrawable == null){
            return;
        }
        Bitmap bitmap = drawableToBitamp(mDrawable);
        if (bitmap == null || bitmap.isRecycled()){
            return;
        }
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0F;
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            // The larger ratio makes the bitmap cover both sides and crops the overflow; with no
            // translation the crop keeps the top-left. Example: a 200x100 view and a 100x100
            // bitmap give max(2, 1) = 2, so the 200x200 image shows its upper half.
            scale = Math.max(getWidth() * 1.0F / bitmap.getWidth(), getHeight() * 1.0F / bitmap.getHeight());
        }
        mMatrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        mPaint.setShader(mBitmapShader);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, mPaint);
    }

    /**
     * drawable转bitmap
     *
     * @param drawable a drawable object
     * @return a bitmap object
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        // Non-bitmap drawables are painted into a new ARGB_8888 bitmap at their intrinsic size, or
        // at the view size when they report none.
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        // createBitmap rejects zero sizes, so a view not yet laid out still gets a 1x1 bitmap.
        if (width == 0){
            width = 1;
        }
        if (height == 0){
            height = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

}
