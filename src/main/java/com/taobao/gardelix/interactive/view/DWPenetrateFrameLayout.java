/*
 * A frame layout that decides, for each touch, whether to intercept it from its children. The
 * decision depends on the alpha of its own drawn pixel at the touch point. mPenetrateAlpha sets
 * the threshold: 255 never intercepts, 0 always intercepts, and values in between are compared
 * with the transparency of the drawing-cache pixel. dispatchDraw flags that the content changed,
 * and each ACTION_DOWN rebuilds the cache from that flag, so the rest of the gesture reuses one
 * snapshot.
 */
package com.taobao.gardelix.interactive.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class DWPenetrateFrameLayout extends FrameLayout {
    public static transient volatile IpChange $ipChange;

    /**
     * The default of 255 means no touch is intercepted until setPenetrateAlpha lowers it.
     */
    private static int DEFAULT_PENETRATE_ALPHA = 255;

    /**
     * 穿透像素
     */
    private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;

    /**
     * Set after each completed draw and cleared once updateBitmapCacheIfNeed rebuilds the cache,
     * so the cache is rebuilt at most once per draw.
     */
    private boolean mBitmapCacheUpdated;

    public DWPenetrateFrameLayout(Context context) {
        super(context);
        initialize(context);
    }

    public DWPenetrateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DWPenetrateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initialize.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            // Clears any layout transition so child additions and removals are not animated.
            setLayoutTransition(null);
        }
    }

    /**
     * 资源释放
     */
    public void destroy() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("destroy.()V", new Object[]{this});
        } else {
            removeAllViews();
        }
    }

    /**
     * 设置穿透像素
     *
     * @param penetrateAlpha 穿透像素
     */
    public final void setPenetrateAlpha(int penetrateAlpha) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setPenetrateAlpha.(I)V", new Object[]{this, new Integer(penetrateAlpha)});
        } else {
            // Clamps to 0..255; for example, 300 becomes 255 and -5 becomes 0, keeping the
            // threshold inside the alpha range.
            if (penetrateAlpha > 255) {
                penetrateAlpha = 255;
            } else if (penetrateAlpha < 0) {
                penetrateAlpha = 0;
            }
            mPenetrateAlpha = penetrateAlpha;
        }
    }

    /**
     * 获取穿透像素
     *
     * @return 穿透像素
     */
    public final int getPenetrateAlpha() {
        IpChange change = $ipChange;
        return (change != null && change instanceof IpChange) ? ((Number) change.ipc$dispatch("getPenetrateAlpha.()I", new Object[]{this})).intValue() : mPenetrateAlpha;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, event});
        }

        try {
            // 255 short-circuits because transparency can never exceed it. Example: with threshold
            // 100, a pixel of alpha 200 has transparency 55, not above 100, so it is not
            // intercepted; a pixel of alpha 50 gives 205 and is intercepted.
            if (255 == mPenetrateAlpha) {
                return false;
            }

            if (0 == mPenetrateAlpha) {
                return true;
            }

            // Coordinates are truncated to ints, and a touch left of or above the layout is
            // intercepted without reading the cache.
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x < 0 || y < 0) {
                return true;
            }

            // Only the down event refreshes the cache, so moves and ups in the same gesture test
            // pixels from the snapshot taken at down.
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                updateBitmapCacheIfNeed();
            }

            Bitmap bitmap = getDrawingCache();
            // Points beyond the cached bitmap are intercepted. A null cache or any getPixel error
            // lands in the catch, which also intercepts.
            if (x > bitmap.getWidth() || y > bitmap.getHeight()) {
                return true;
            }

            // 像素值与设置穿透不像素值成反比时，返回true，自己处理VIEW的点击事件；否则返回false，将事件传递给底下一层
            return (255 - Color.alpha(bitmap.getPixel(x, y))) > mPenetrateAlpha;
        } catch (Throwable e) {
            Log.e("PenetrateFrame", ".onInterceptTouchEvent.error " + e.getLocalizedMessage());
            return true;
        }
    }

    private void updateBitmapCacheIfNeed() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("updateBitmapCacheIfNeed.()V", new Object[]{this});
        } else {
            if (!mBitmapCacheUpdated) {
                return;
            }

            // Destroying first discards the stale bitmap, so buildDrawingCache captures the latest
            // drawn content.
            destroyDrawingCache();
            buildDrawingCache();
            mBitmapCacheUpdated = false;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("dispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else {
            try {
                // The flag is set only if the draw completes; a draw that throws is logged, and
                // the previous cache stays in use.
                super.dispatchDraw(canvas);
                mBitmapCacheUpdated = true;
            } catch (Throwable e) {
                Log.e("PenetrateFrame", "dispatchDraw.error " + e.getLocalizedMessage());
            }
        }
    }

    // Routes super calls requested by a runtime patch; only dispatchDraw is exposed.
    public static Object ipc$super(DWPenetrateFrameLayout layout, String methodName, Object... args) {
        try {
            // Any other name hash throws. The matching one draws the children through the
            // FrameLayout implementation, bypassing this class's override.
            if (methodName.hashCode() != 623593120) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/gardelix/interactive/view/DWPenetrateFrameLayout"));
            }
            layout.super$dispatchDraw((Canvas) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

}
