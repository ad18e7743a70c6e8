/*
 * Replaces an anchor view's background with a blurred, darkened, round-cornered copy of the window
 * content behind it. addGaussianBlur measures the anchor's screen position and size. captureView
 * draws the activity's decor view, cuts out that region and tints it. generatePopupBackground then
 * blurs the capture and rounds its corners before it is wrapped in a RoundedBitmapDrawable. Any
 * exception along the way is only logged.
 */
package com.alibaba.triver.kit.alibaba.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.bridge.PriTitleBarBridge;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;

public class AlibabaPriTitleBarBridge extends PriTitleBarBridge {

    private static final String TAG = "AlibabaPriTitleBarBridg";

    @Override
    public void addGaussianBlur(Context context, View anchorView) {
        // Only an Activity gives access to the window's decor view, so other contexts are ignored.
        if (null != context && context instanceof Activity) {
            try {
                int locations[] = new int[2];
                anchorView.getLocationOnScreen(locations);
                int w = anchorView.getWidth();
                int h = anchorView.getHeight();
                int x = locations[0];
                int y = locations[1];

                Bitmap catchBitmap = captureView(((Activity)context).getWindow().getDecorView(), w, h, x, y);
                // captureView returns null for a zero-sized anchor, e.g. before layout, and then
                // nothing is changed.
                if (null != catchBitmap) {
                    Bitmap blurBitmap = generatePopupBackground(context, catchBitmap, RoundedCornersBitmapProcessor.CornerType.ALL);
                    anchorView.setBackgroundDrawable(RoundedBitmapDrawableFactory.create(context.getResources(), blurBitmap));
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, "addGaussianBlur: ", e);
            }
        }
    }

    public static Bitmap captureView(View scrollView, int w, int h, int x, int y) {
        // A missing view or a non-positive size yields null instead of an empty bitmap.
        if (scrollView == null || w <= 0 || h <= 0) {
            return null;
        }
        Bitmap cloneBitmap;
        Canvas drawCanvas;
        // When both x and y are at or below zero, the view is drawn straight into a w×h bitmap,
        // keeping only its top-left w×h part. Otherwise the full measured view is drawn and the
        // region at (x, y) is copied, e.g. x=0, y=200, w=1080, h=150 copies rows 200 to 349.
        if(x <= 0 && y <= 0){
            cloneBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            drawCanvas = new Canvas(cloneBitmap);
            scrollView.draw(drawCanvas);
        }else{
            Bitmap temp = Bitmap.createBitmap(scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_4444);
            scrollView.draw(new Canvas(temp));
            cloneBitmap = Bitmap.createBitmap(temp, x, y, w, h);
            drawCanvas = new Canvas(cloneBitmap);
        }
        Paint paint = new Paint();
        // Drawing the bitmap onto itself with SRC_IN keeps each pixel's alpha, while the color
        // filter lays translucent black over its color and darkens the capture.
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(porterDuffXfermode);
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_OVER));
        drawCanvas.drawBitmap(cloneBitmap, 0, 0, paint);
        return cloneBitmap;
    }

    public Bitmap generatePopupBackground(Context context, Bitmap bitmap, RoundedCornersBitmapProcessor.CornerType cornerType) {
        // Blur radius 12 and factor 5 go to BlurBitmapProcessor, and the same factor later scales
        // the corner processor's target size.
        int mBlur = 12;
        float mRadio = 5;

        Bitmap bkgBitmap;

        BlurBitmapProcessor blurBitmapProcessor = new BlurBitmapProcessor(context, mBlur, (int) mRadio);
        bkgBitmap = blurBitmapProcessor.process("", new BitmapSupplier(), bitmap);

        // The target size is the blurred bitmap's size times 5, e.g. 60×20 becomes 300×100, with
        // 15dp converted to pixels for the corners.
        int w = (int) (bkgBitmap.getWidth() * mRadio);
        int h = (int) (bkgBitmap.getHeight() * mRadio);
        RoundedCornersBitmapProcessor processor = new RoundedCornersBitmapProcessor(w,h,CommonUtils.dp2px(15),0, cornerType);
        bkgBitmap = processor.process("", new BitmapSupplier(), bkgBitmap);

        return bkgBitmap;
    }
}
