/*
 * Stamps a text label onto a copy of a banner bitmap. The public entry fills a default Param with
 * the text and delegates. The private overload styles a TextView from the Param and renders it to
 * its own bitmap. It then computes a corner offset from the position and margins and draws the
 * label onto a mutable copy of the source. The source bitmap is not drawn on; the caller gets the
 * copy, or null if copying runs out of memory.
 */
package com.taobao.telnenor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;

public class BannerImageAddSignHelper {

    /**
     * Sizes, paddings and margins are raw pixels: textSize is applied with COMPLEX_UNIT_PX, and
     * the rest go straight to setPadding or the offsets.
     */
    public static class Param {

        public PositionEnum position = PositionEnum.BOTTOM_RIGHT;
        public int horizontalMargin = 15;
        public int verticalMargin = 15;
        /**
         * -1 as an ARGB int is opaque white.
         */
        public int textColor = -1;
        public int textSize = 18;
        public int viewBackgroundResId = R.drawable.bo;
        /**
         * This is only a size hint: it is measured with UNSPECIFIED, so the label takes its text's
         * natural size.
         */
        public int viewWidth = 140;
        public int viewHeight = 30;
        public int viewHorizontalPadding = 15;
        public int viewVerticalPadding = 5;
        public String text;
    }

    public enum PositionEnum {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    public static Bitmap mergeFloatView(Context context, Bitmap basicBitmap, String words) {
        // 提供自定义可配置的横条图

        Param param = new Param();
        param.text = words;

        return mergeFloatView(context, basicBitmap, param);
    }

    private static Bitmap mergeFloatView(final Context context, final Bitmap bitmap, final Param param) {
        TextView textView = new TextView(context);
        textView.setText(param.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.textSize);
        textView.setTextColor(param.textColor);
        if (Build.VERSION.SDK_INT >= 17) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        textView.setBackgroundResource(param.viewBackgroundResId);
        textView.setPadding(
                param.viewHorizontalPadding,
                param.viewVerticalPadding,
                param.viewHorizontalPadding,
                param.viewVerticalPadding);

        Bitmap bitmapTextView = convertBitmapFromView(textView, param.viewWidth, param.viewHeight, View.MeasureSpec.UNSPECIFIED);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int viewWidth = bitmapTextView.getWidth();
        int viewHeight = bitmapTextView.getHeight();

        int horizontalOffset = 0;
        int verticalOffset = 0;
        switch (param.position) {
            case TOP_LEFT:
                horizontalOffset = param.horizontalMargin;
                verticalOffset = param.verticalMargin;
                break;
            case TOP_RIGHT:
                horizontalOffset = bitmapWidth - param.horizontalMargin - viewWidth;
                verticalOffset = param.verticalMargin;
                break;
            case BOTTOM_LEFT:
                horizontalOffset = param.horizontalMargin;
                verticalOffset = bitmapHeight - param.verticalMargin - viewHeight;
                break;
            // Example: a 750x300 banner with a label measured at 140x30 gives x = 750-15-140 = 595
            // and y = 300-15-30 = 255. A banner smaller than label plus margin gives negative
            // offsets.
            case BOTTOM_RIGHT:
                horizontalOffset = bitmapWidth - param.horizontalMargin - viewWidth;
                verticalOffset = bitmapHeight - param.verticalMargin - viewHeight;
                break;
        }

        Bitmap mutableBitmap = null;
        // Canvas needs a mutable bitmap, so the label is drawn on a copy. An OutOfMemoryError is
        // swallowed and turned into a null result.
        try {
            mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
        } catch (OutOfMemoryError outOfMemoryError) {
        }

        if (mutableBitmap == null) {
            return null;
        }

        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(bitmapTextView, horizontalOffset, verticalOffset, null);
        return mutableBitmap;
    }

    private static Bitmap convertBitmapFromView(View editText, int width, int height, int measureSpecMode) {
        // Any mode other than the three MeasureSpec modes falls back to EXACTLY.
        if (measureSpecMode != View.MeasureSpec.UNSPECIFIED && measureSpecMode != View.MeasureSpec.AT_MOST && measureSpecMode != View.MeasureSpec.EXACTLY) {
            measureSpecMode = View.MeasureSpec.EXACTLY;
        }

        editText.measure(View.MeasureSpec.makeMeasureSpec(width, measureSpecMode),
            View.MeasureSpec.makeMeasureSpec(height, measureSpecMode));
        // layout must follow measure so that getWidth and getHeight return the measured size;
        // otherwise they stay 0 and createBitmap fails.
        editText.layout(0, 0, editText.getMeasuredWidth(), editText.getMeasuredHeight());

        Bitmap bm = Bitmap.createBitmap(editText.getWidth(), editText.getHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bm);
        mCanvas.drawColor(Color.TRANSPARENT);
        editText.draw(mCanvas);

        return bm;
    }
}
