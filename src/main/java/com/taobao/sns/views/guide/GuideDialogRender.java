/*
 * Shows a one-time guide overlay. After a one-second delay it opens a full-screen dialog whose
 * background dims the screen to about 75% black and, depending on the shape, cuts a clear oval
 * over the target view. The target's position is measured on screen and moved up by the status bar
 * height so it matches the dialog window's coordinates. Tapping the overlay dismisses it, calls
 * the optional click listener and records the key through ViewShowEvent so checkShouldShow refuses
 * it later. The dismiss callback runs on every dismissal.
 */
package com.taobao.sns.views.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.etao.R;
import com.taobao.sns.views.dialog.ISDialog;

// 这部分里面只是显示
public class GuideDialogRender {
    /**
     * Sides the arrow can point to; getArrowPoint maps each one to the midpoint of the matching
     * edge of the target.
     */
    public static final int SIDE_TOP = 0;
    public static final int SIDE_LEFT = 1;
    public static final int SIDE_RIGHT = 2;
    public static final int SIDE_BOTTOM = 3;

    /**
     * With this shape no hole is cut, and any other value clears an oval over the target. Its
     * value matches SIDE_BOTTOM, but it is only ever compared with shape values.
     */
    public static final int SHAPE_NONE = 3;


    private int mTargetSide = SIDE_TOP; // 那一边

    private View mTargetView;
    private String mKey;
    private int mTipImageResId;
    private View.OnClickListener mOnClickListener;
    /**
     * The constructor replaces these defaults with its arguments.
     */
    private int mArrowPosX = 512, mArrowPosY = 548;
    private int mTargetViewX;
    private int mTargetViewY;
    private int mShape;
    private Runnable mOnDismiss;

    public GuideDialogRender(String key, View targetView, int theSideArrowPointTo, int tipImageResId, int arrowPointX, int arrowPointY, int shape) {
        mKey = key;
        mTargetSide = theSideArrowPointTo;
        mTargetView = targetView;
        mTipImageResId = tipImageResId;
        mArrowPosX = arrowPointX;
        mArrowPosY = arrowPointY;
        mShape = shape;
    }

    public void setOnDismiss(Runnable onDismiss) {
        mOnDismiss = onDismiss;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void show() {
        // The task is posted on the target view and runs 1000 ms later, so the target's position
        // and size are read at that time rather than now.
        mTargetView.postDelayed(new Runnable() {
            @Override
            public void run() {
                doShow();
            }
        }, 1000);
    }

    private int getStatusBarHeight(Resources resources) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if no such resource is
        // found, the result is 0 and no shift is applied.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void doShow() {
        View targetView = mTargetView;
        Context context = targetView.getContext();

        Resources res = context.getResources();

        int[] loc = new int[2];
        // Gives the target's top-left corner in screen pixels. For example, a view at screen y 300
        // with a 75-pixel status bar ends up at window y 225.
        targetView.getLocationOnScreen(loc);

        // 屏幕坐标
        mTargetViewX = loc[0];
        // window 坐標在状态栏下
        mTargetViewY = loc[1] - getStatusBarHeight(res);

        // The hole uses the size measured now, so a target measured at 0 by 0 gets an empty hole.
        MaskDrawable backgroundDrawable = new MaskDrawable(mTargetViewX, mTargetViewY, targetView.getWidth(), targetView.getHeight(), mShape);

        View contentView = LayoutInflater.from(targetView.getContext()).inflate(R.layout.dialog_guide, null);

        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.dialog_guide_frame);
        // The mask is set as the frame's background, so it fills the frame's bounds with the hole
        // at the target's window coordinates.
        frameLayout.setBackgroundDrawable(backgroundDrawable);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mDialog is set in createDialog; while no dialog exists, a tap does nothing.
                if (mDialog != null) {
                    mDialog.dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                    // The key is recorded as shown only on a tap; a dismissal by back doesn't
                    // record it here.
                    ViewShowEvent.setHasShow(mKey);
                }
            }
        });

        createDialog(context, contentView);
    }

    private Dialog mDialog;

    private void createDialog(Context context, View contentView) {
        Dialog dialog = new ISDialog(context, android.R.style.Theme_NoTitleBar);
        // The transparent window background leaves only the mask's dimming and hole visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(contentView);
        dialog.show();

        // Back can dismiss the dialog, and that dismissal still reaches the listener set below.
        dialog.setCancelable(true);

        mDialog = dialog;
        // Runs the optional callback on every dismissal, whether by tap or by back.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDismiss != null) {
                    mOnDismiss.run();
                }
            }
        });
    }

    /**
     * Dims its whole bounds and, unless the shape is SHAPE_NONE, clears an oval over the target.
     */
    static class MaskDrawable extends Drawable {
        int mTargetViewX;
        int mTargetViewY;
        RectF mRect;
        Paint mPaint;
        int mTargetViewWidth;
        int mTargetViewHeight;
        Paint mPaintForHole;
        int mShape = SHAPE_NONE;

        MaskDrawable(int x, int y, int w, int h, int shape) {
            mTargetViewX = x;
            mTargetViewY = y;
            mTargetViewWidth = w;
            mTargetViewHeight = h;
            // The rect is in window coordinates. For example, x 40, y 225, w 200 and h 100 give
            // 40,225 to 240,325.
            mRect = new RectF(x, y, x + w, y + h);
            mPaint = new Paint();
            mPaintForHole = new Paint();
            // CLEAR erases the pixels it draws over, so the oval becomes transparent instead of
            // painted.
            mPaintForHole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaintForHole.setAntiAlias(true);
            mShape = shape;
        }

        /**
         * Returns the midpoint of the requested edge; any side other than top, bottom or left
         * counts as right. With the rect above, SIDE_TOP gives 140,225.
         */
        Point getArrowPoint(int side) {
            Point p = new Point();
            if (side == SIDE_TOP) {

                p.x = (int) mRect.centerX();
                p.y = mTargetViewY;
            } else if (side == SIDE_BOTTOM) {
                p.x = (int) mRect.centerX();
                p.y = mTargetViewY + mTargetViewHeight;
            } else if (side == SIDE_LEFT) {
                p.x = mTargetViewX;
                p.y = (int) mRect.centerY();
            } else {
                p.x = mTargetViewX + mTargetViewWidth;
                p.y = (int) mRect.centerY();
            }
            return p;
        }

        @Override
        public void draw(Canvas canvas) {
            // An alpha of 0xbf is 191 of 255, which is about 75% black.
            mPaint.setColor(0xbf000000); // 75%
            canvas.drawRect(getBounds(), mPaint);

            if (mShape != SHAPE_NONE) {
                // 画洞
                mPaintForHole.setColor(0);

                // The oval fills the target's rect, so a square target gets a circular hole.
                canvas.drawOval(mRect, mPaintForHole);
            }
        }

        @Override
        public void setAlpha(int i) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the mask is partly see-through.
            return PixelFormat.TRANSLUCENT;//-2
        }
    }


}
