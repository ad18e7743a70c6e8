/*
 * Draws its children inside a white rounded bubble with a downward arrow. dispatchDraw calls
 * updateShader, which uses getPath to rebuild an offscreen bitmap of the bubble when the size or
 * arrow offset changes. dispatchDraw then paints that bitmap and clips the children to the same
 * path. setRelativeLeft moves the arrow tip sideways from the bubble's centre, and the change
 * applies on the next draw. The left padding is the inset on every side, and any bottom padding
 * beyond it becomes the arrow height.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.kit.util.Env;

public class ExpressionPopViewFrameLayout extends FrameLayout {

    /**
     * IPC.
     */
    public static transient volatile IpChange $ipChange;

    private Path path;
    private Paint paint;
    /**
     * A bitmap of the bubble shape, the same size as the view, reused across frames until a
     * rebuild is needed.
     */
    private Bitmap shader;
    private int oldRelativeLeft;
    private int defaultLeft;
    /**
     * Corner radius in pixels, read from the application's resources rather than the view's
     * context.
     */
    private int radius = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.l7);
    /**
     * Arrow tip offset in pixels from the bubble's centre.
     */
    private int relativeLeft = -1;

    public ExpressionPopViewFrameLayout(Context context) {
        super(context);
    }

    public ExpressionPopViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionPopViewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateShader() {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateShader.()V", new Object[]{this});
            return;
        }
        int width = getWidth(), height = getHeight();
        // Rebuilds when there is no bitmap yet, when oldRelativeLeft differs from relativeLeft, or
        // when the view size differs from the bitmap. The view needs a non-zero width and height,
        // since Bitmap.createBitmap rejects zero sizes.
        if (shader == null || oldRelativeLeft != relativeLeft ||
                shader.getWidth() != width || shader.getHeight() != height) {
            // Frees the old bitmap's pixels before it is replaced.
            if(shader != null && !shader.isRecycled()){
                shader.recycle();
            }
            shader = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Only the left padding is used as the inset, so top and right padding do not change
            // the shape.
            int padding = getPaddingLeft();
            int w = width - 2 * padding;
            int h = height - 2 * padding;
            // Arrow height is the bottom padding beyond the left padding. With padding 10 and
            // bottom padding 22 the arrow is 12 high, and equal paddings give no arrow.
            int arrow = getPaddingBottom() - padding;
            defaultLeft = (int)(w / 2f);
            // The tip x is padding + w/2 + relativeLeft. With width 200, padding 10 and
            // relativeLeft -1, that is 99.
            path = getPath(path, padding, padding, w, h, arrow, radius, defaultLeft + relativeLeft);
            if (paint == null) {
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor("#ffffff"));
            }
            Canvas canvas = new Canvas(shader);
            canvas.drawPath(path, paint);
        }
    }


    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        updateShader();
        if (shader != null) {
            // The bubble is drawn before the children, and clipping to the same path keeps the
            // children from painting outside it.
            canvas.drawBitmap(shader, 0, 0, null);
            canvas.clipPath(path);
        }
        canvas.save();
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void setRelativeLeft(int relativeLeft) {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRelativeLeft.(I)V", new Object[]{this, new Integer(relativeLeft)});
            return;
        }
        // Only the values are stored and no redraw is requested, so the new offset appears on the
        // next draw.
        this.oldRelativeLeft = this.relativeLeft;
        this.relativeLeft = relativeLeft;
    }

    private Path getPath(Path path, int left, int top, int width, int height, int arrowSize, int
            radius, int arrowDx) {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Path) $ipChange.ipc$dispatch("getPath.(Landroid/graphics/Path;IIIIIII)Landroid/graphics/Path;", new Object[]{this, path, new Integer(left), new Integer(top), new Integer(width), new Integer(height), new Integer(arrowSize), new Integer(radius), new Integer(arrowDx)});
        }
        if (path == null) {
            path = new Path();
        } else {
            path.rewind();
        }
        // The arrow's half base is three fifths of its height, rounded down by integer division,
        // so a height of 12 gives 7.
        int arrowWidth = arrowSize * 3 / 5;
        int x = left + arrowDx;
        // The tip sits at top + height, and the rectangle stops arrowSize above it. With top 10,
        // height 80 and arrowSize 12, the tip is at y 90 and the rectangle's bottom at 78.
        int y = top + height;
        path.moveTo(x - arrowWidth, y - arrowSize);
        path.lineTo(x, y);
        path.lineTo(x + arrowWidth, y - arrowSize);
        RectF rectF = new RectF(left, top, left + width, y - arrowSize);
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        path.close();
        return path;
    }

    /* IPC: routes super calls by the hash of the method signature */
    public static Object ipc$super(ExpressionPopViewFrameLayout layout, String methodName, Object... args) {
        try {
            // Matches the hash of methodName against two known values and calls the matching super
            // helper, for onMeasure or dispatchDraw. Any other name throws InstantReloadException.
            int hashCode = methodName.hashCode();
            if (hashCode != 623593120) {
                if (hashCode != 650865254) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/expressionpkgdetail/ExpressionPopViewFrameLayout"));
                }
                layout.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            }
            layout.super$dispatchDraw((Canvas) args[0]);
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the type parameter is not checked at run time, so the original Throwable,
        // even a checked one, is thrown unchanged rather than wrapped.
        throw (T) thrown;
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void super$dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
