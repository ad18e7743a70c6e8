/*
 * Shows a single one-line text bubble with a downward arrow above an anchor view, inside a
 * FrameLayout that hosts it. make builds and measures the bubble and records the screen size and
 * the container's screen position. show turns the anchor's screen position into container
 * coordinates and adds the bubble there, and dismiss removes it. The static single field holds the
 * one live instance, so each make first dismisses the old bubble. Any touch on the container, or
 * the bubble leaving the window, dismisses it, and below KitKat nothing is shown.
 */
package com.taobao.tao.sku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class FloatWindow {
    // ---------tab dock-------//
    // 起点
    private int mStartMargin = 4;
    // 终点
    private int mEndMargin = 4;

    // 屏幕的宽
    private int mScreenWidth = 0;
    // 屏幕的高
    private int mScreenHeight = 0;
    // docker view 在全屏幕的位置
    private int mParentLeft = 0;
    private int mParentTop = 0;

    /**
     * The bubble made and not yet dismissed, or null when none exists; BubbleTextView's detach
     * callback also reads it.
     */
    public static FloatWindow single;

    /**
     * Set once the bubble has been removed, so a second dismiss of the same instance does nothing.
     */
    private boolean isDismissed = false;
    // 底部box间距
    private static final int BOTTOM_MARGIN = 2/*dp*/;

    private FrameLayout dockerView;
    private View mHost;
    private BubbleTextView mCtn;
    /**
     * Gap in pixels between the bubble's bottom and the anchor's top; make replaces this dp
     * default with a pixel value.
     */
    private int mBottomMargin = BOTTOM_MARGIN;

    /**
     * Call before show. The returned instance is also stored in single, and the message is kept to
     * one line, cut with an ellipsis when too wide.
     */
    public static FloatWindow make(@NonNull FrameLayout docker, @NonNull View hostView, @NonNull String message){
        if (single != null){
            dismiss();
        }
        single = new FloatWindow();

        // On older releases the instance stays empty: dockerView remains null, so show returns at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            return single;
        }

        // 获取父容器在全屏下的位置
        int[] screenPos = new int[2];
        docker.getLocationOnScreen(screenPos);
        single.mParentLeft = screenPos[0];
        single.mParentTop = screenPos[1];

        // 锚view
        single.mHost = hostView;
        single.dockerView = docker;

        DisplayMetrics dm = hostView.getResources().getDisplayMetrics();
        single.mScreenWidth = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm);
        single.mScreenHeight = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
        // density is cast to int before multiplying, so a density of 2.75 gives 2 * 2 = 4 px.
        single.mBottomMargin = (int) dm.density * BOTTOM_MARGIN;

        single.mCtn = new BubbleTextView(docker.getContext());
        single.mCtn.setTextColor(0xFFFFFFFF);
        float scale = docker.getContext().getResources().getDisplayMetrics().density;
        // The larger bottom padding leaves room for the 4dp arrow that onLayout draws below the
        // rounded box.
        single.mCtn.setPadding(8 * (int)scale, 4 * (int)scale , 8 * (int)scale, 10 * (int)scale);
        // Arrow position measured from the bubble's left edge; it matches the anchor's center
        // while show keeps the bubble's left at the anchor's left.
        single.mCtn.setHostCenterX(hostView.getWidth() / 2);

        // 自适应尺寸
        single.mCtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        single.mCtn.setText(message);
        // Kept invisible until show adds it to the container.
        single.mCtn.setVisibility(View.INVISIBLE);
        single.mCtn.setMaxLines(1);
        single.mCtn.setEllipsize(TextUtils.TruncateAt.END);
        // 自适应尺寸处理
        // 避免出现点击view的走向一侧，textView布满另外一侧
        hostView.getLocationOnScreen(screenPos);
        int w = hostView.getWidth();
        int rightside = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm) - screenPos[0] - w;
        int leftside = screenPos[0];
        // The narrower free space beside the anchor is taken off the usable width. Example: screen
        // 1080, anchor at x 100 and 200 wide gives rightside 780, leftside 100, min 100 and
        // widthSide 1072, so the bubble may be at most 972 px wide.
        int min = rightside < leftside? rightside : leftside;
        if (min < 0){
            min = 0;
        }
        int widthSide = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm) - single.mStartMargin - single.mEndMargin;

        int maxWidth = View.MeasureSpec.makeMeasureSpec(widthSide - min, View.MeasureSpec.AT_MOST);
        int maxHeight = View.MeasureSpec.makeMeasureSpec(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm), View.MeasureSpec.AT_MOST);
        // Measured once here; show uses these measured sizes instead of waiting for a layout pass.
        single.mCtn.measure(maxWidth, maxHeight);

        // Any touch on the container dismisses the bubble, and returning false lets the touch go
        // on to the container's normal handling.
        docker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        return single;
    }

    /**
     * Expects an instance fresh from make; it reads the sizes measured there.
     */
    public void show(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            return;
        }
        if (dockerView == null){
            return;
        }
        int mTextWidth = mCtn.getMeasuredWidth();
        int mTextHeight = mCtn.getMeasuredHeight();

        int[] temp = new int[2];
        mHost.getLocationOnScreen(temp);
        // Screen position minus the container's screen position gives the anchor's offset inside
        // the container, which is what FrameLayout margins use.
        temp[0] = temp[0] - mParentLeft;
        temp[1] = temp[1] - mParentTop;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the bubble's bottom mBottomMargin pixels above the anchor's top edge.
        int top = temp[1] - mTextHeight - mBottomMargin;
        int left = autoFrame(temp[0], mScreenWidth, mTextWidth, mStartMargin, mEndMargin, mHost.getWidth());

        lp.leftMargin = left;
        lp.topMargin = top;

        dockerView.addView(mCtn, lp);
        mCtn.setVisibility(View.VISIBLE);
        // Raises the bubble above the container's other children.
        mCtn.bringToFront();
    }


    /**
     * Can be called when nothing is showing; it then does nothing beyond clearing single.
     */
    public static void dismiss(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            single = null;
            return;
        }
        if (single != null){
            FloatWindow cur = single;
            // single is cleared before removeView, because removing the bubble triggers its
            // onDetachedFromWindow, which calls dismiss again only while single is non-null.
            single = null;
            if (cur.dockerView != null && !cur.isDismissed ){
                cur.isDismissed = true;
                cur.dockerView.removeView(cur.mCtn);
                cur.dockerView = null;
                cur.mCtn = null;
            }
        }

    }

    /**
     * Returns the bubble's left margin, with l the anchor's left, w the bubble width and anchor
     * the anchor width. The left is clamped to startMargin, and a bubble wider than the usable
     * width keeps that left. Crossing screen - endMargin shifts it so its right edge meets the
     * anchor's right edge and flips the arrow, unless that would pass startMargin.
     */
    private int autoFrame(int l, int screen, int w, int startMargin, int endMargin, int anchor){
        int rightLimit = screen - endMargin;
        if (l < startMargin){
            l = startMargin;
        }
        if (w > screen - startMargin - endMargin){
            return l;
        }
        if (l + w > rightLimit ){
            // Example: screen 1080 and endMargin 4 give rightLimit 1076; l 900, anchor 150 and w
            // 300 overflow at 1200, so mf = 900 + 150 - 300 = 750 and the bubble spans 750 to
            // 1050, ending at the anchor's right edge.
            int mf = anchor + l - w;
            if (mf < startMargin){
                return l;
            } else {
                mCtn.setIsLeft(false);
                return mf;
            }
        }
        return l;
    }


    /**
     * TextView that paints a translucent black rounded box with a small arrow under it, behind its
     * text. The paths are built on the first layout and reused after that, so the arrow settings
     * must be made before that first layout.
     */
    public static class BubbleTextView extends TextView {
        private Path mBackground;
        private Path mTrianglePath;
        private Paint mPaint;

        private int mHostCenterX;

        public BubbleTextView(Context context) {
            super(context);
            init();
        }

        public BubbleTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init(){
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(0xB3000000);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(1);
        }

        /**
         * Offset of the arrow tip from the bubble's left, or from its right when isLeft is false;
         * 0 means the center.
         */
        public void setHostCenterX(int x){
            mHostCenterX = x;
        }

        private boolean isLeft = true;
        // 调整锚点位置
        public void setIsLeft(boolean left){
            isLeft = left;
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            float scale = getResources().getDisplayMetrics().density;
            int width = right - left;
            int height = bottom - top;

            float w = width;

            // 底部留出三角箭头的高度
            float h = height - 4 * scale;

            float r = 4 * scale;  // dp

            // Arrow height; the tip reaches h + e, which is the bottom of the view.
            float e = 4 * scale; // dp

            // Built once; a later layout with a different size keeps the first shape.
            if (mBackground == null){
                mBackground = new Path();

                // 顶部start at (r,0)
                mBackground.moveTo(r ,0);
                mBackground.lineTo(w - r, 0);
                // Each arcTo traces a quarter circle of radius r inside a corner square, going
                // clockwise around the box, starting at 270 degrees for the top-right corner.
                mBackground.arcTo(new RectF(w - 2 * r, 0, w, 2 * r), 270, 90);

                // 右边
                mBackground.lineTo(w, h - r);
                mBackground.arcTo(new RectF(w - 2 * r, h - 2 * r, w, h), 0, 90);

                // 底边
                mBackground.lineTo(r, h);
                mBackground.arcTo(new RectF(0, h - 2 * r, 2 * r, h), 90, 90);

                // left
                mBackground.lineTo(0, r);
                mBackground.arcTo(new RectF(0, 0, 2 * r, 2 * r), 180, 90);

                mBackground.close();
            }
            if (mTrianglePath == null){
                mTrianglePath = new Path();
                float drop = 9 * scale;
                // With no host center set, the arrow sits under the middle.
                if (mHostCenterX == 0){
                    mHostCenterX = width / 2;
                }
                // When flipped, the tip sits the same distance from the right edge. In the
                // autoFrame example, w 300 and center 75 put it at 225, which is 975 on screen,
                // the anchor's middle.
                int odd = isLeft? mHostCenterX : (int) w - mHostCenterX;
                mTrianglePath.moveTo(odd - drop / 2, h);
                mTrianglePath.lineTo(odd, h + e);
                mTrianglePath.lineTo(odd + drop / 2, h);
                mTrianglePath.close();
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // Background and arrow are painted before super.draw so the text lands on top of them.
            canvas.drawPath(mBackground, mPaint);
            canvas.drawPath(mTrianglePath, mPaint);
            super.draw(canvas);
        }

        @Override
        public void onDetachedFromWindow() {
            // Dismisses when the bubble leaves the window some other way, for example when its
            // container goes away. dismiss's own removal finds single already null and does not
            // recurse.
            super.onDetachedFromWindow();
            if (single != null){
                dismiss();
            }
        }
    }
}
