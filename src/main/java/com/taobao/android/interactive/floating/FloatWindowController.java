/*
 * Owns one FloatWindow and the WindowManager.LayoutParams that place it as an overlay. Nothing
 * here adds the window to a WindowManager; the drag code only moves it once it has a parent.
 * Dragging rewrites x and y in the same params object that getLayoutParams returns, so holders of
 * that object see the new position. After destroy, getFloatWindow returns null and setVideoView
 * does nothing.
 */
package com.taobao.android.interactive.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.taobao.android.interactive.utils.DensityUtil;
import com.taobao.avplayer.TBHighPerformanceDWInstance;

/**
 * Builds the floating window and its system-window layout (bottom right, 16:9), and lets the user
 * drag it.
 */
public class FloatWindowController {
    private final Context mContext;
    private FloatWindow mFloatWindow;
    private final WindowManager.LayoutParams mLayoutParams;

    public FloatWindowController(Context context) {
        mContext = context;
        mFloatWindow = new FloatWindow(context);
        mLayoutParams = new WindowManager.LayoutParams();
        // From Android O on, apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE; both
        // types need the overlay permission.
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input to the windows below; FLAG_LAYOUT_NO_LIMITS allows
        // the window to be dragged partly off screen.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        mLayoutParams.width = DensityUtil.dip2px(context, 192);
        // A 16:9 height: if 192dp is 576px, the height is 576 * 9 / 16 = 324px.
        mLayoutParams.height = mLayoutParams.width * 9 / 16;
        // Under END|BOTTOM gravity, x and y are offsets from the right and bottom edges.
        mLayoutParams.x = DensityUtil.dip2px(context, 12);
        mLayoutParams.y = DensityUtil.dip2px(context, 80);
        mFloatWindow.setOnTouchListener(new View.OnTouchListener() {
            private float mDownX;
            private float mDownY;
            private int mStartX;
            private int mStartY;
            private boolean mMoved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        // Remembers where the finger and the window started, so each move is
                        // measured from the down point rather than from the previous event.
                        mStartX = mLayoutParams.x;
                        mStartY = mLayoutParams.y;
                        mMoved = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - mDownX);
                        int dy = (int) (event.getRawY() - mDownY);
                        // A 10px slop separates a tap from a drag; once passed, mMoved stays true
                        // until the next down.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                            mMoved = true;
                        }
                        // Skips updateViewLayout while the window isn't attached, because the
                        // WindowManager rejects views it doesn't hold.
                        if (mMoved && mFloatWindow.getParent() != null) {
                            // Subtracts because offsets count from the right and bottom: dragging
                            // 30px right lowers x by 30, which moves the window 30px right.
                            mLayoutParams.x = mStartX - dx;
                            mLayoutParams.y = mStartY - dy;
                            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                            if (wm != null) {
                                wm.updateViewLayout(mFloatWindow, mLayoutParams);
                            }
                        }
                        return mMoved;
                    default:
                        return mMoved;
                }
            }
        });
    }

    public FloatWindow getFloatWindow() {
        return mFloatWindow;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setVideoView(TBHighPerformanceDWInstance dwInstance) {
        if (mFloatWindow != null && dwInstance != null) {
            mFloatWindow.setVideoView(dwInstance.getView());
        }
    }

    /**
     * Empties the video container first so the player's view is released before the window is
     * dropped.
     */
    public void destroy() {
        if (mFloatWindow != null) {
            mFloatWindow.setVideoView(null);
        }
        mFloatWindow = null;
    }
}
