package com.taobao.message.uikit.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Small helpers of the chat screens: image loading into URL image views, icon-font drawables,
 * the soft keyboard's height, double-click and touch-range checks.
 */
public class UiUtils {

    /** Preference that holds the last measured soft keyboard height in pixels. */
    public static final String KEY_KEYBOARD_HEIGHT = "message_keyboard_height";

    private static final int DEFAULT_KEYBOARD_HEIGHT_DP = 260;
    private static final long DOUBLE_CLICK_INTERVAL = 500L;

    private static long sLastClickTime;

    /**
     * Loads url into the view; an empty url clears it. Returns whether a url was set.
     */
    public static boolean setImageUrl(TUrlImageView imageView, String url) {
        if (imageView == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageUrl(null);
            return false;
        }
        imageView.setImageUrl(url);
        return true;
    }

    /**
     * As setImageUrl, with the image shown while it loads and the one shown when it fails.
     */
    public static boolean setImageUrl(TUrlImageView imageView, String url, int placeHoldResId, int errorResId) {
        if (imageView == null) {
            return false;
        }
        imageView.setPlaceHoldImageResId(placeHoldResId);
        imageView.setErrorImageResId(errorResId);
        return setImageUrl(imageView, url);
    }

    /**
     * The soft keyboard's height as last measured, or 260dp before it was ever shown.
     */
    public static int getKeyBoardHeight() {
        int height = SharedPreferencesUtil.getIntSharedPreference(KEY_KEYBOARD_HEIGHT, 0);
        if (height <= 0) {
            height = DensityUtil.dip2px(Env.getApplication(), DEFAULT_KEYBOARD_HEIGHT_DP);
        }
        return height;
    }

    /**
     * True when this call comes less than half a second after the previous one.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - sLastClickTime;
        sLastClickTime = now;
        return interval >= 0 && interval < DOUBLE_CLICK_INTERVAL;
    }

    /**
     * True when (x, y) lies outside the width x height area widened by xOffset and yOffset pixels
     * on each side.
     */
    public static boolean isTouchOutOfRange(int x, int y, int width, int height, int xOffset, int yOffset) {
        return x < -xOffset || x > width + xOffset || y < -yOffset || y > height + yOffset;
    }

    /**
     * A drawable that draws the icon-font text in color at sizeDp, centred in its bounds.
     */
    public static Drawable getIconFont(Context context, int color, int sizeDp, String iconFont) {
        return new IconTextDrawable(iconFont, color, DensityUtil.dip2px(context, sizeDp));
    }

    private static final class IconTextDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        IconTextDrawable(String text, int color, int size) {
            this.text = text == null ? "" : text;
            this.size = size;
            paint.setColor(color);
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
